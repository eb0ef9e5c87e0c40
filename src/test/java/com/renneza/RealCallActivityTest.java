/*
 * Exercises RealCallActivity, its tab host and the activities its tabs open, against a FakeBackend
 * started for each test. AppConfig.phoneNumber is preset before the host is built. openTab reads
 * the intent from a tab's spec and builds that activity on its own. These child activities still
 * reach back into the host, as the attendance button switching the host's tab shows. Network work
 * runs inline through the AsyncTask override, and its results land only after the main looper is
 * idled.
 */
package com.renneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.renneza.backend.FakeBackend;
import com.renneza.prefs.AppConfig;
import com.renneza.setting.activity.AboutActivity;
import com.renneza.setting.activity.ChangePasswordActivity;
import com.renneza.setting.activity.ChargeIntroActivity;
import com.renneza.setting.activity.CommendActivity;
import com.renneza.setting.activity.NewFavourableActivity;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealCallActivityTest {
	private FakeBackend backend;
	private RealCallActivity main;

	@Before
	public void setUp() throws Exception {
		backend = FakeBackend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppConfig.phoneNumber = "13800000010";
		main = Robolectric.buildActivity(RealCallActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	// the host's part: the shadow TabHost doesn't create the tab's activity
	private <T extends android.app.Activity> T openTab(Class<T> type, String tag) {
		// Reads the intent registered for the tab tag and checks that it targets the expected
		// class before building it, so a mismatched tag fails here rather than on a cast.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private String text(android.app.Activity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	@Test
	public void radioButtonsSwitchTabsAndASecondBackQuits() {
		TabHost tabs = main.getTabHost();
		assertEquals("mhome_tab", tabs.getCurrentTabTag());
		int[] buttons = { R.id.Mzjth, R.id.Mgrsc, R.id.More, R.id.Mhome };
		String[] tags = { "mzjth_tab", "mgrsc_tab", "more_tab", "mhome_tab" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], tabs.getCurrentTabTag());
			for (int other : buttons) {
				// After each click, exactly the clicked radio button is checked and the other
				// three are not.
				assertEquals(other == buttons[i], ((RadioButton) main.findViewById(other)).isChecked());
			}
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出畅聊电话", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager previous = System.getSecurityManager();
		// The replacement manager allows every permission, so restoring the previous manager still
		// works. It turns any exit into a SecurityException, so a quit through the runtime stops
		// the second dispatch instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(back);
			fail("second back within 2 s must quit");
		} catch (SecurityException expected) {
		} finally {
			// Restored in finally so that later tests run without the exit guard.
			System.setSecurityManager(previous);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeShowsBalanceAndGiftMinutesAndItsButtonsOpenTheirScreens() {
		backend.addAccount("13800000010", "123456");
		backend.setBalance("13800000010", 12.5);
		HomeActivity home = openTab(HomeActivity.class, "mhome_tab");
		shadowOf(Looper.getMainLooper()).idle();
		// A balance set as 12.5 renders as 12.5 followed by the unit, while the later values 3 and
		// 7 render with a trailing .0, so the text follows the double's string form.
		assertEquals("12.5元", text(home, R.id.money_balance));
		assertEquals("10分钟", text(home, R.id.gift_time));

		backend.setBalance("13800000010", 3);
		// Refresh and the first attendance button both fetch the balance again. Each is checked
		// against a new value, so a stale display would fail.
		home.findViewById(R.id.refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3.0元", text(home, R.id.money_balance));
		backend.setBalance("13800000010", 7);
		home.findViewById(R.id.textbutton_attendance1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7.0元", text(home, R.id.money_balance));

		home.findViewById(R.id.textbutton_newfavourable).performClick();
		assertEquals(NewFavourableActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.textbutton_call).performClick();
		assertEquals(ContactsActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.textbutton_attendance2).performClick();
		assertEquals("mzjth_tab", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void homeToastsTheServersRefusal() {
		// No account was added, so the server's refusal message is what shows as the toast.
		openTab(HomeActivity.class, "mhome_tab");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreOpensEachSettingsScreen() {
		// Switches the host to more_tab before that tab's activity is built.
		main.findViewById(R.id.More).performClick();
		MoreActivity more = openTab(MoreActivity.class, "more_tab");
		int[] rows = { R.id.more_change_password, R.id.more_charge_intro, R.id.more_commend, R.id.more_about };
		Class<?>[] screens = { ChangePasswordActivity.class, ChargeIntroActivity.class, CommendActivity.class,
				AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
