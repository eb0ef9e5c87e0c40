/*
 * Drives the settings screens under Robolectric. setUp starts a new FakeBackend per test, runs
 * AsyncTasks inline and points AppConfig at an account whose password is oldpass1; tearDown stops
 * the backend. The password change is checked both where the server accepts or refuses it and
 * where local checks reject it before any request. The about, charge-intro and new-offers screens
 * are checked to show what MessageDao and PackageDao hold. The commend flow picks a contact
 * through PhoneProvider, sends the SMS, and turns the sent-result broadcast into a toast.
 */
package com.renneza.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renneza.R;
import com.renneza.backend.FakeBackend;
import com.renneza.db.MessageDao;
import com.renneza.db.PackageDao;
import com.renneza.db.model.PackageEntity;
import com.renneza.prefs.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private static final String PHONE = "13800000011";
	/**
	 * A new backend per test, so request counts and passwords always start from the state set in
	 * setUp.
	 */
	private FakeBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = FakeBackend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppConfig.phoneNumber = PHONE;
		backend.addAccount(PHONE, "oldpass1");
	}

	@After
	public void tearDown() {
		// stop also clears the http.proxyHost and http.proxyPort properties that start set.
		backend.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh screen each call, fills the three fields and clicks confirm. It then idles
	 * the main looper so that any server reply is handled before the caller checks toasts or
	 * finishing.
	 */
	private ChangePasswordActivity submit(String oldPsw, String newPsw, String confirm) {
		ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		((EditText) a.findViewById(R.id.old_password)).setText(oldPsw);
		((EditText) a.findViewById(R.id.new_password)).setText(newPsw);
		((EditText) a.findViewById(R.id.confirm_password)).setText(confirm);
		a.findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void changePasswordIsAcceptedAndStored() {
		// The password holds &, =, + and %, which would split or change the query unless the app
		// encodes them. The backend URL-decodes each value, turning + into a space, so a stored
		// value equal to the input shows it arrived intact.
		ChangePasswordActivity a = submit("oldpass1", "new&p=2+%", "new&p=2+%");
		assertEquals("new&p=2+%", backend.password(PHONE));
		// On success the app also stores the new password locally.
		assertEquals("new&p=2+%", AppConfig.getPassword());
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void changePasswordRefusedByServerOrByItsChecks() {
		// The backend refuses 103 with "原密码错误" when the old password differs. The screen shows
		// that text and stays open.
		ChangePasswordActivity a = submit("wrongpw1", "newpass2", "newpass2");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("oldpass1", backend.password(PHONE));
		// Each row is old, new, confirm and the expected toast. The third length row gives a
		// 17-character confirm that also mismatches, yet expects the length message, so the length
		// check runs before the mismatch check.
		String[][] inputs = { { "", "newpass2", "newpass2", "密码不能为空" },
				{ "oldpass1", "", "newpass2", "密码不能为空" }, { "oldpass1", "newpass2", "", "密码不能为空" },
				{ "old", "newpass2", "newpass2", "密码长度应为6-16位" },
				{ "oldpass1", "new", "new", "密码长度应为6-16位" },
				{ "oldpass1", "newpass2", "12345678901234567", "密码长度应为6-16位" },
				{ "oldpass1", "newpass2", "newpass3", "两次输入的新密码不一致" } };
		for (String[] in : inputs) {
			submit(in[0], in[1], in[2]);
			assertEquals(in[3], ShadowToast.getTextOfLatestToast());
		}
		// Only the wrong-password submit above reached the server; every row here is rejected
		// before any request is sent.
		assertEquals(1, backend.requests.size());
	}

	@Test
	public void aboutAndChargeIntroShowTheStoredMessages() {
		MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
		// The third argument is the type: 1 feeds AboutActivity and 2 feeds ChargeIntroActivity.
		dao.saveMessage(1, "关于畅聊", 1);
		dao.saveMessage(2, "每分钟0.1元", 2);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于畅聊", text(about, R.id.tv_amount_tip));
		about.findViewById(R.id.btn_confirm).performClick();
		assertTrue(about.isFinishing());
		ChargeIntroActivity charge = Robolectric.buildActivity(ChargeIntroActivity.class).setup().get();
		assertEquals("每分钟0.1元", text(charge, R.id.tv_charge_tip));
		charge.findViewById(R.id.btn_close).performClick();
		assertTrue(charge.isFinishing());
	}

	@Test
	public void newOffersListTheStoredPackages() {
		PackageEntity pkg = new PackageEntity();
		pkg.id = 1002;
		pkg.name = "30元包月套餐";
		pkg.rentFee = 30;
		pkg.rentPeriod = 30;
		// The row text is built from name, fee, period and gift, giving "30元包月套餐：资费30元，周期30，赠送5元".
		// rentType is left unset and is not shown.
		pkg.giftMoney = 5;
		new PackageDao(RuntimeEnvironment.getApplication()).savePackage(pkg);
		NewFavourableActivity a = Robolectric.buildActivity(NewFavourableActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_packages);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("30元包月套餐：资费30元，周期30，赠送5元", list.getAdapter().getItem(0));
	}

	/**
	 * Answers every query with a single NUMBER column. It holds one row only when the selection is
	 * exactly "contact_id = 7"; any other selection gives an empty cursor.
	 */
	public static class PhoneProvider extends com.renneza.ContactsActivityTest.Provider {
		@Override
		public Cursor query(Uri uri, String[] p, String selection, String[] a, String s) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// The exact match means the app must put the id from the picked contact URI straight
			// into the selection text; other spacing or bound arguments would find no number.
			if ("contact_id = 7".equals(selection)) {
				c.addRow(new Object[] { "13900000007" });
			}
			return c;
		}
	}

	@Test
	public void commendSendsTheSmsToThePickedContact() {
		// Type 3 supplies CommendActivity's text.
		new MessageDao(RuntimeEnvironment.getApplication()).saveMessage(3, "一起用畅聊", 3);
		CommendActivity commend = Robolectric.buildActivity(CommendActivity.class).setup().get();
		assertEquals("一起用畅聊", text(commend, R.id.tv_content));
		commend.findViewById(R.id.btn_confirm).performClick();
		// The intent that confirm started is reused to build CommendNowActivity, so whatever it
		// carries reaches the next screen.
		Intent next = shadowOf(commend).getNextStartedActivity();
		CommendNowActivity now = Robolectric.buildActivity(CommendNowActivity.class, next).setup().get();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

		// With the friend's phone field empty, confirm only shows a toast and sends no SMS.
		now.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入好友的手机号", ShadowToast.getTextOfLatestToast());
		assertNull(sms.getLastSentTextMessageParams());

		// Registering under ContactsContract.AUTHORITY routes the app's contact queries to
		// PhoneProvider.
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		now.findViewById(R.id.btn_contact).performClick();
		Intent pick = shadowOf(now).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns the contact URI ending in 7. The app's lookup then fills et_friend_phone with
		// "13900000007".
		shadowOf(now).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13900000007", text(now, R.id.et_friend_phone));

		now.findViewById(R.id.btn_confirm).performClick();
		assertEquals("13900000007", sms.getLastSentTextMessageParams().getDestinationAddress());
		// With the message field untouched, the sent text is the commend_sms string. After
		// messageEdit is set, its text is sent instead.
		assertEquals(now.getString(R.string.commend_sms), sms.getLastSentTextMessageParams().getText());
		now.messageEdit.setText("周末一起打电话");
		now.findViewById(R.id.btn_confirm).performClick();
		assertEquals("周末一起打电话", sms.getLastSentTextMessageParams().getText());
		// The result code of the "SENT_SMS_ACTION" broadcast picks the toast: RESULT_OK shows
		// success and RESULT_ERROR_GENERIC_FAILURE shows failure. idle() delivers each broadcast
		// to the receiver.
		now.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		now.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null,
				SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信发送失败", ShadowToast.getTextOfLatestToast());
	}
}
