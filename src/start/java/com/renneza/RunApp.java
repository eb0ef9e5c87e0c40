package com.renneza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renneza.backend.FakeBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric plays Android's part. It starts the backend stand-in, points the proxy
 * setting at it, launches RealCallLauncherActivity as the launcher would, then builds each activity
 * the app starts in turn, printing each screen and its visible text, and stops on the first screen
 * that waits for the user. Run: mvn -q test -Dtest=RunApp (optional -Daccount=PHONE -Dpassword=PSW
 * for a stored, registered account).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() throws Exception {
		FakeBackend backend = FakeBackend.start();
		try {
			String account = System.getProperty("account");
			if (account != null) {
				String password = System.getProperty("password", "123456");
				backend.addAccount(account, password);
				com.renneza.prefs.AppConfig.setAccount(account);
				com.renneza.prefs.AppConfig.setPassword(password);
			}
			Activity activity = Robolectric.buildActivity(RealCallLauncherActivity.class).setup().get();
			while (true) {
				Intent next = settle(activity, backend);
				if (activity instanceof TabActivity) {
					// the host creates the current tab's screen
					String tag = ((TabActivity) activity).getTabHost().getCurrentTabTag();
					print(activity);
					next = shadowOf(shadowOf(((TabActivity) activity).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
					System.out.println("tab " + tag + ":");
					activity = Robolectric.buildActivity(classOf(next), next).setup().get();
					settle(activity, backend);
					print(activity);
					break;
				}
				print(activity);
				if (next == null) {
					break;
				}
				activity = Robolectric.buildActivity(classOf(next), next).setup().get();
			}
			System.out.println("requests answered by the backend stand-in: " + backend.requests);
		} finally {
			backend.stop();
		}
	}

	/** Lets the app's requests run until it starts another screen or stays quiet for two seconds. */
	private static Intent settle(Activity activity, FakeBackend backend) throws InterruptedException {
		long quietSince = System.currentTimeMillis();
		int seen = backend.requests.size();
		while (System.currentTimeMillis() - quietSince < 2000) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			if (backend.requests.size() != seen) {
				seen = backend.requests.size();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private static void print(Activity activity) {
		System.out.println("== screen " + activity.getClass().getSimpleName());
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		System.out.println(text);
		if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
			System.out.println("dialog: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		}
	}

	private static void collect(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("  [").append(((TextView) view).getText()).append("]\n");
		} else if (view instanceof TextView && ((TextView) view).getHint() != null) {
			text.append("  (").append(((TextView) view).getHint()).append(")\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
