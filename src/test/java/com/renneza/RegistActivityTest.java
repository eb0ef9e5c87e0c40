/*
 * Covers RegistActivity's code-request and registration flow, and RegisterActivity2's one-tap
 * registration, against a FakeBackend that records the codes and passwords it issues. Sending a
 * code hides the send button and starts a countdown timer held on the activity. tearDown cancels
 * that timer so it cannot keep running past the test.
 */
package com.renneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.renneza.backend.FakeBackend;
import com.renneza.prefs.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private FakeBackend backend;
	private RegistActivity activity;

	@Before
	public void setUp() throws Exception {
		backend = FakeBackend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
		}
		backend.stop();
	}

	/**
	 * Idles after the click so inline-run requests post their results before the test checks them.
	 */
	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void sendCode(String phone) {
		((EditText) activity.findViewById(R.id.editPhone)).setText(phone);
		click(activity, R.id.buttonSendSms);
	}

	private String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registersTypedNumberWithTheSentCode() {
		sendCode("13800000001");
		assertEquals(View.GONE, activity.sendCodeButton.getVisibility());
		assertTrue(activity.countdownText.getText().toString().matches("\\d+秒后可重新获取"));
		// The backend keeps the last code it issued for the number, and the test types that code
		// in.
		String code = backend.lastCode("13800000001");
		assertNotNull(code);
		((EditText) activity.findViewById(R.id.editSmsCode)).setText(code);
		click(activity, R.id.buttonFinish);
		assertEquals(RealCallActivity.class.getName(), started(activity));
		assertEquals("13800000001", AppConfig.getAccount());
		assertEquals(backend.password("13800000001"), AppConfig.getPassword());
		// The stored password is the one the backend issued, six characters long.
		assertEquals(6, AppConfig.getPassword().length());
	}

	@Test
	public void phoneIsCheckedBeforeAnyRequest() {
		sendCode("");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		sendCode("1380000000");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.editPhone)).setText("13800000001");
		click(activity, R.id.buttonFinish);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// Every failure was caught locally: nothing reached the server, and the send button stayed
		// visible.
		assertEquals(0, backend.requests.size());
		assertEquals(View.VISIBLE, activity.sendCodeButton.getVisibility());
	}

	@Test
	public void sendButtonComesBackAtZeroOrOnRefusal() {
		sendCode("13800000001");
		// The timer is cancelled so CountdownTask can be stepped by hand. Starting from 2, one run
		// leaves 1 second in the text. A second run reaches zero, which restores the button, hides
		// the text and resets the counter to 60.
		activity.countdownTimer.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		activity.countdownLeft = 2;
		new CountdownTask(activity).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1秒后可重新获取", activity.countdownText.getText().toString());
		new CountdownTask(activity).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.sendCodeButton.getVisibility());
		assertEquals(View.GONE, activity.countdownText.getVisibility());
		assertEquals(60, activity.countdownLeft);

		activity.countdownTimer = null;
		// The 11-character value gets past the checks that stopped the empty and 10-digit numbers.
		// The toast shown is the refusal, and the send button stays visible.
		sendCode("1380000000x");
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.sendCodeButton.getVisibility());
	}

	@Test
	public void registersWithThePhonesOwnNumber() {
		Context context = activity.getApplicationContext();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900000002");
		RegisterActivity2 own = Robolectric.buildActivity(RegisterActivity2.class).setup().get();
		// With the line number set, one click registers that number and opens the main screen,
		// with no typing needed.
		click(own, R.id.buttonFinish);
		assertEquals(RealCallActivity.class.getName(), started(own));
		assertEquals("13900000002", AppConfig.getAccount());
		assertEquals(backend.password("13900000002"), AppConfig.getPassword());
		click(own, R.id.buttonBack);
		assertTrue(own.isFinishing());
	}
}
