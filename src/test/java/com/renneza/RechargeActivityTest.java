/*
 * Tests RechargeActivity's card and Alipay payment views against a FakeBackend, with four packages
 * and one notice seeded into the local database first. The static amountItems list outlives each
 * activity, and the PayTask paid flag is reset so that payments fail unless a test sets it. A card
 * payment passes local checks, then a confirmation dialog, then a billing request. An Alipay
 * payment signs and logs an order and finishes on a PayThread, which posts its result back to the
 * main looper.
 */
package com.renneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renneza.backend.FakeBackend;
import com.renneza.crypto.rsa.CryptoConfig;
import com.renneza.db.MessageDao;
import com.renneza.db.PackageDao;
import com.renneza.db.model.PackageEntity;
import com.renneza.prefs.AmountTips;
import com.renneza.prefs.AppConfig;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
	private static final String PHONE = "13800000005";
	private FakeBackend backend;
	private RechargeActivity activity;

	@Before
	public void setUp() throws Exception {
		backend = FakeBackend.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Cleared before the activity is built, so the rows come from this test's seeded packages
		// rather than being kept from an earlier test.
		RechargeActivity.amountItems.clear();
		PayTask.setPaid(false);
		backend.addAccount(PHONE, "123456");
		AppConfig.phoneNumber = PHONE;
		Context app = RuntimeEnvironment.getApplication();
		// The number is stored both under the config account key and in AppConfig.phoneNumber.
		// aRefusedAlipayOrderIsNotPaid changes only this entry, and its refused order follows that
		// change.
		app.getSharedPreferences("config", 0).edit().putString("account", PHONE).commit();
		// Each pair is a package id and its fee in yuan, so 1002 becomes the 30元套餐 package with
		// rentFee 30.
		int[][] packs = { { 1001, 10 }, { 1191, 1 }, { 1002, 30 }, { 1003, 50 } };
		for (int[] p : packs) {
			PackageEntity e = new PackageEntity();
			e.id = p[0];
			e.name = p[1] + "元套餐";
			e.rentFee = p[1];
			new PackageDao(app).savePackage(e);
		}
		new MessageDao(app).saveMessage(2, "充值30元送5元;活动截止月底", 0);
		activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		idle();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View payView() {
		return ((LinearLayout) activity.findViewById(R.id.playcontainer)).getChildAt(0);
	}

	@Test
	public void storesTipsShowsTheNoticeAndSwitchesTabs() {
		assertTrue(backend.requests.contains("Cmd=119"));
		assertEquals("充30元送5元，有效期30天", AmountTips.getAmountTip(1002, activity));
		assertEquals("充值中心", ((TextView) activity.findViewById(R.id.title)).getText().toString());

		View prompt = activity.findViewById(R.id.rechargetips);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		// The notice holds a ';'. The banner shows the part before it, and tapping the banner
		// toasts the whole notice with the ';' turned into a newline.
		assertEquals("充值30元送5元", ((TextView) prompt.findViewById(R.id.msg_txt)).getText().toString());
		prompt.performClick();
		assertEquals("充值30元送5元\n活动截止月底", ShadowToast.getTextOfLatestToast());
		prompt.findViewById(R.id.close_recommend).performClick();
		assertEquals(View.GONE, prompt.getVisibility());

		// the first row asks for a choice; package 1191 is not offered
		assertEquals(4, RechargeActivity.amountItems.size());
		CardpayView card = (CardpayView) payView();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.kcpay_tab).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.aliplay_tab).getVisibility());
		card.packageSpinner.performClick();
		assertTrue(card.packageSpinner.isPopupShowing());
		// Index 0 is the prompt row, so 2 selects package 1002 and 3 selects 1003. The status text
		// then shows that package's tip.
		card.packageSpinner.setSelection(2);
		idle();
		assertEquals("充30元送5元，有效期30天", card.statusText.getText().toString());

		activity.findViewById(R.id.alipay).performClick();
		AlipayView alipay = (AlipayView) payView();
		assertEquals(View.GONE, activity.findViewById(R.id.kcpay_tab).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.aliplay_tab).getVisibility());
		alipay.packageSpinner.setSelection(3);
		idle();
		assertEquals("充50元送10元，有效期90天", alipay.statusText.getText().toString());

		activity.findViewById(R.id.kcpay).performClick();
		// Returning to the card tab reuses the same CardpayView instance rather than building a
		// new one.
		assertTrue(payView() == card);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.kcpay_tab).getVisibility());

		// opened again, with a notice that has no ';'
		new MessageDao(activity).saveMessage(3, "国庆充值送话费", 0);
		RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// The reopened activity finds the list already filled, and it stays at four rows with no
		// duplicates.
		assertEquals(4, RechargeActivity.amountItems.size());
		assertEquals("国庆充值送话费", ((TextView) again.findViewById(R.id.rechargetips).findViewById(R.id.msg_txt)).getText().toString());
	}

	/**
	 * Idles before clicking so the spinner selections are delivered to the view first. Returns the
	 * latest toast, which stays the earlier one if the submit showed none.
	 */
	private String submitCard(CardpayView card, int type, int pack, String number, String password) {
		card.cardTypeSpinner.setSelection(type);
		card.packageSpinner.setSelection(pack);
		card.cardNumberInput.setText(number);
		card.cardPasswordInput.setText(password);
		idle();
		card.findViewById(R.id.card_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private String confirm(int button) {
		// Clicks the given button of the newest alert dialog, then idles so the inline request's
		// result is shown before the toast is read.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void chargesACardOnlyWhenTheBillingServerPays() {
		CardpayView card = (CardpayView) payView();
		assertEquals(PHONE, ((TextView) card.findViewById(R.id.recharge_phone_text)).getText().toString());
		// Card type 2 is sent as ChargeType=1 and package row 2 as OrderId=1002. This card's
		// number has 15 digits and its password 19.
		submitCard(card, 2, 2, "123456789012345", "1234567890123456789");
		assertEquals("充值请求失败，请重试", confirm(AlertDialog.BUTTON_POSITIVE));
		String request = backend.requests.get(backend.requests.size() - 1);
		assertEquals("Cmd=118&PhoneNum=" + PHONE + "&ChargeType=1&OrderId=1002"
				+ "&CardNo=123456789012345&CardPsw=1234567890123456789", request);
		// With billingPaid false the server refuses, and the balance stays at zero.
		assertEquals(0, backend.balance(PHONE), 0);

		backend.billingPaid = true;
		submitCard(card, 1, 3, "12345678901234567", "123456789012345678");
		assertEquals("支付成功，充值有延时，稍后会短信通知", confirm(AlertDialog.BUTTON_POSITIVE));
		assertTrue(backend.requests.get(backend.requests.size() - 1).contains("&ChargeType=0&OrderId=1003&"));
		// With billingPaid set, paying package 1003 takes the balance from 0 to 60.
		assertEquals(60, backend.balance(PHONE), 0);
	}

	@Test
	public void checksEachCardInputBeforeAskingAndCancelSendsNothing() {
		CardpayView card = (CardpayView) payView();
		// Each row gives card type, package row, number, password and the expected toast. Type 1
		// needs a 17-digit number and an 18-digit password; type 2 needs a 15-digit number and a
		// 19-digit password.
		String[][] cases = {
				{ "0", "2", "123456789012345", "1234567890123456789", "请选择您的充值卡类型" },
				{ "2", "0", "123456789012345", "1234567890123456789", "请选择您的充值套餐" },
				{ "2", "2", "", "1234567890123456789", "充值卡卡号不能为空" },
				{ "2", "2", "123456789012345", "", "充值卡密码不能为空" },
				{ "1", "2", "123456789012345", "123456789012345678", "移动神州行全国卡卡号为17位" },
				{ "1", "2", "12345678901234567", "1234567890123456789", "移动神州行全国卡充值卡密码为18位" },
				{ "2", "2", "12345678901234567", "1234567890123456789", "联通全国卡卡号为15位" },
				{ "2", "2", "123456789012345", "123456789012345678", "联通全国卡密码为19位" } };
		for (String[] c : cases) {
			assertEquals(c[4], submitCard(card, Integer.parseInt(c[0]), Integer.parseInt(c[1]), c[2], c[3]));
		}
		// No invalid case reached the confirmation dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		int before = backend.requests.size();
		submitCard(card, 2, 2, "123456789012345", "1234567890123456789");
		confirm(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Cancel closes the dialog without sending a request.
		assertEquals(before, backend.requests.size());
	}

	private String payByAlipay(AlipayView alipay) throws InterruptedException {
		// Counted first so that exactly one new toast can be required after the payment.
		int shown = ShadowToast.shownToastCount();
		alipay.findViewById(R.id.alipay_submit).performClick();
		idle();
		// The payment finishes on a PayThread. Each live one is joined for up to five seconds, and
		// the looper is then idled again to run the result it posted.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof PayThread) {
				t.join(5000);
			}
		}
		idle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void paysASignedOrderThroughAlipay() throws Exception {
		activity.findViewById(R.id.alipay).performClick();
		AlipayView alipay = (AlipayView) payView();
		assertEquals(PHONE, ((TextView) alipay.findViewById(R.id.recharge_phone_text)).getText().toString());
		alipay.findViewById(R.id.alipay_submit).performClick();
		assertEquals("请选择您的充值套餐!", ShadowToast.getTextOfLatestToast());

		alipay.packageSpinner.setSelection(2);
		idle();
		assertEquals("用户中途取消", payByAlipay(alipay));
		// The last request is the Cmd=107 order for package 1002, sent with an empty OrderNumber.
		assertEquals("Cmd=107&PhoneNum=" + PHONE + "&ChargeType=1&OrderId=1002&OrderNumber=",
				backend.requests.get(backend.requests.size() - 1));

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AlipayView");
		// The last AlipayView log line is "info = " followed by the order, then &sign=" with the
		// signature, then &sign_type="RSA". The offset 7 is the length of &sign=", so the
		// signature starts right after it.
		String info = logs.get(logs.size() - 1).msg.substring("info = ".length());
		int at = info.indexOf("&sign=\"");
		String order = info.substring(0, at);
		assertTrue(order.contains("&total_fee=\"30\"") && order.contains("30元套餐"));
		String sign = URLDecoder.decode(info.substring(at + 7, info.indexOf("\"&sign_type=\"RSA\"")), "UTF-8");
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(CryptoConfig.privateKey, Base64.DEFAULT)));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		// The public key is rebuilt from the private key's modulus and public exponent, and the
		// signature must verify as SHA1withRSA over the order's UTF-8 bytes.
		verifier.initVerify(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
		verifier.update(order.getBytes(StandardCharsets.UTF_8));
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));

		PayTask.setPaid(true);
		assertEquals("支付成功", payByAlipay(alipay));
	}

	@Test
	public void aRefusedAlipayOrderIsNotPaid() throws Exception {
		// Points the stored account at a number the backend has no account for, then rebuilds the
		// activity with a cleared list.
		activity.getSharedPreferences("config", 0).edit().putString("account", "13899999999").commit();
		RechargeActivity.amountItems.clear();
		activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		idle();
		activity.findViewById(R.id.alipay).performClick();
		AlipayView alipay = (AlipayView) payView();
		alipay.packageSpinner.setSelection(1);
		idle();
		// The server refuses the order for package 1001, so only the failure toast appears.
		assertEquals("充值请求失败，请重试", payByAlipay(alipay));
	}
}
