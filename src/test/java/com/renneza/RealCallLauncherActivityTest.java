/*
 * Runs RealCallLauncherActivity's startup against a fresh FakeBackend and checks where it routes.
 * A new user goes to registration, a phone that reports its own number goes to RegisterActivity2,
 * a stored account goes to the main screen or to login, and a newer version brings up an upgrade
 * dialog. launch builds the activity, idles the main looper so the inline-run AsyncTask results
 * are delivered, and reports the next started class. The backend's request log shows how many
 * calls startup made before it routed.
 */
package com.renneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.renneza.backend.FakeBackend;
import com.renneza.db.MessageDao;
import com.renneza.db.PackageDao;
import com.renneza.prefs.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RealCallLauncherActivityTest {
	private FakeBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = FakeBackend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private String launch() {
		RealCallLauncherActivity launcher = Robolectric.buildActivity(RealCallLauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// Null means the launcher started nothing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void newUserIsSentToRegistrationAfterTheDataIsStored() {
		assertEquals(RegistActivity.class.getName(), launch());
		// A new user causes four requests before routing. Their results are stored locally:
		// notices read back by index and three packages.
		assertEquals(4, backend.requests.size());
		Context context = RuntimeEnvironment.getApplication();
		MessageDao messages = new MessageDao(context);
		assertEquals("充值30元送5元;活动截止月底", messages.getMessage(0));
		assertEquals("我在用畅聊电话，回拨通话省钱清晰，你也来试试吧", messages.getMessage(3));
		assertEquals(3, new PackageDao(context).getAllPackages().size());
	}

	@Test
	public void phoneThatKnowsItsNumberRegistersWithIt() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900000002");
		assertEquals(RegisterActivity2.class.getName(), launch());
	}

	@Test
	public void storedAccountLogsInOrIsSentToLogin() {
		backend.addAccount("13800000001", "111111");
		AppConfig.setAccount("13800000001");
		AppConfig.setPassword("111111");
		assertEquals(RealCallActivity.class.getName(), launch());
		// Index 4 is the fifth request: the login follows the four startup requests and carries
		// the stored number and password.
		assertTrue(backend.requests.get(4).startsWith("Cmd=100&PhoneNum=13800000001&Psw=111111"));
		assertEquals("13800000001", AppConfig.phoneNumber);

		AppConfig.setPassword("222222");
		// Each launch builds a new launcher against the same backend, so a wrong or empty stored
		// password routes to LoginActivity.
		assertEquals(LoginActivity.class.getName(), launch());
		AppConfig.setPassword("");
		assertEquals(LoginActivity.class.getName(), launch());
	}

	@Test
	public void newVersionAsksToUpgrade() {
		backend.latestVersion = "2.0.0";
		RealCallLauncherActivity launcher = Robolectric.buildActivity(RealCallLauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Only one request went out, so startup stops at the version check while the dialog waits.
		assertEquals(1, backend.requests.size());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://download.service.example/realcall-2.0.0.apk", view.getDataString());
		// Accepting the upgrade opens the download through a view intent and finishes the
		// launcher.
		assertTrue(launcher.isFinishing());

		launcher = Robolectric.buildActivity(RealCallLauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RegistActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
