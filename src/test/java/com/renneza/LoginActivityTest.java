/*
 * Drives LoginActivity under Robolectric against a FakeBackend that is started fresh for each
 * test, and checks which screen each button opens, which toast it shows and what AppConfig stores.
 * setUp installs the inline AsyncTask executor before it builds the activity, so the login request
 * runs on the calling thread. tap then idles the main looper so the request's posted result lands
 * before the test reads the next started activity.
 */
package com.renneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renneza.backend.FakeBackend;
import com.renneza.prefs.AppConfig;
import com.renneza.setting.activity.FindPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private FakeBackend backend;
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		backend = FakeBackend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Fills both fields, clicks the view with the given id, and returns the class name of the
	 * activity that click started, or null when nothing was started.
	 */
	private String tap(int id, String phone, String psw) {
		activity.phoneEdit.setText(phone);
		((android.widget.EditText) activity.findViewById(R.id.et_login_psw)).setText(psw);
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.content.Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void logsInAndRefusesAWrongPassword() {
		backend.addAccount("13800000003", "654321");
		assertNull(tap(R.id.btn_login, "13800000003", "123456"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves the stored account empty.
		assertEquals("", AppConfig.getAccount());

		assertEquals(RealCallActivity.class.getName(), tap(R.id.btn_login, "13800000003", "654321"));
		assertEquals("13800000003", AppConfig.getAccount());
		assertEquals("654321", AppConfig.getPassword());
	}

	@Test
	public void checksFieldsAndOpensRegisterAndFindPassword() {
		assertNull(tap(R.id.btn_login, "13800000003", ""));
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(tap(R.id.textForgetpwd, "138", ""));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// Neither validation failure reached the server.
		assertEquals(0, backend.requests.size());
		assertEquals(FindPasswordActivity.class.getName(), tap(R.id.textForgetpwd, "13800000003", ""));
		// Forgot-password with a valid number passes that number on through the static
		// AppConfig.phoneNumber.
		assertEquals("13800000003", AppConfig.phoneNumber);
		assertEquals(RegistActivity.class.getName(), tap(R.id.btn_to_register, "", ""));
	}
}
