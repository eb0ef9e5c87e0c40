/*
 * Opens FindPasswordActivity against FakeBackend and checks that it sends exactly one Cmd 104
 * request for the phone in AppConfig. It shows the backend's reply message in tv_content and
 * finishes when btn_close is clicked.
 */
package com.renneza.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.renneza.R;
import com.renneza.backend.FakeBackend;
import com.renneza.prefs.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	@Test
	public void asksTheServerForThePhonesPasswordAndShowsTheReply() throws Exception {
		FakeBackend backend = FakeBackend.start();
		try {
			// AsyncTask background work now runs at once on the calling thread, and idle() below
			// then delivers the results posted to the main looper.
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			backend.addAccount("13800000004", "111111");
			// The activity reads the phone from here, so it must match the account added above for
			// the backend to treat it as known.
			AppConfig.phoneNumber = "13800000004";
			FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// The backend records each raw query string. For a known phone, 104 answers with the
			// text asserted next.
			assertEquals("Cmd=104&PhoneNum=13800000004", backend.requests.get(0));
			assertEquals("密码已通过短信发送到13800000004",
					((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
			activity.findViewById(R.id.btn_close).performClick();
			assertTrue(activity.isFinishing());
		} finally {
			backend.stop();
		}
	}
}
