/*
 * Holds process-wide app state in mutable static fields and wraps a private "config" preferences
 * file for account, password, upgrade and shortcut values. setContext must run before any
 * preference method or buildAlipayOrder, because each of them reads the stored appContext and
 * fails while it is null. Setters call commit, so each value is on disk when the setter returns.
 * Getters fall back to an empty string, false or 0 when a key was never written. Helpers also
 * build a quoted payment order string, make six-digit codes, and read the phone number and the app
 * version name.
 */
package com.renneza.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.renneza.R;
import com.renneza.db.model.PackageEntity;

import java.net.URLEncoder;

public final class AppConfig {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static String calleeNumber = "";
	public static double latitude = 0.0;
	public static double longitude = 0.0;
	public static String city = "";
	public static String imsi = "";
	// 手机号.
	public static String phoneNumber = "";
	public static String sessionId = "";
	public static String platform = "";
	public static String clientVersion = "";
	public static String email = "";
	public static String resolution = "";
	public static String deviceId = "";
	public static String password = "";
	public static String ticket = "";
	public static String serverUrl = "";
	public static boolean loggedIn = false;
	public static boolean online = false;
	public static String notice = "";
	public static String notifyUrl = "";
	public static boolean awaitingCallback = false;
	public static boolean updating = false;
	public static boolean soundOn = true;
	public static boolean contactListChanged = false;
	public static boolean contactDeleted = false;
	public static String deletedContactName = "";
	public static String contactName = "";
	public static boolean registered = false;
	public static String wifiName = "";
	public static int signalLevel = 0;
	public static int retryCount = 0;
	public static String carrier = "";
	public static String country = "";
	public static String lineNumber = "";
	
	public static int networkType = 1;
	
	public static int mode = 0;
	public static int carrierCode = 1;

	private static Context appContext = null;
	
	/**
	 * Supplied by setHandler and read back by getHandler; it stays null until set.
	 */
	private static Handler handler;
	
	public static Handler getHandler() {
		return handler;
	}
	
	// 六位随机数字
	public static final String generateRandomCode(){  
		// Math.random() gives [0,1), so the cast yields 0..899999 and adding 100000 keeps the
		// result in 100000..999999, always six digits; e.g. 0.5 gives 450000 + 100000 = 550000.
		int random = (int) (Math.random() * 900000) + 100000;
		return String.valueOf(random); 
	}

	/**
	 * Joins key="value" pairs with &, using skey as the trade number, the app name in 【】 brackets
	 * plus the package name as the subject, and pkg.rentFee as the total fee; appContext must
	 * already be set.
	 */
	public static final String buildAlipayOrder(String skey, PackageEntity pkg) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append("YOUR_ALIPAY_PARTNER_ID").append("\"");
		sb.append("&out_trade_no=\"").append(skey).append("\"");
		sb.append("&subject=\"").append("【" + appContext.getString(R.string.app_name) + "】" + pkg.name).append("\"");
		sb.append("&body=\"").append(pkg.name).append("\"");
		sb.append("&total_fee=\"").append(pkg.rentFee).append("\"");
		sb.append("&notify_url=\"")
				.append(URLEncoder.encode("http://www.service.example/lcsd/alipay_kuaijie_notify_url.jsp"))
				.append("\"");
		// The closing quote of this value, and of payment_type below, is written at the start of
		// the following append, so reordering these lines breaks the quoting.
		sb.append("&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&show_url=\"").append(URLEncoder.encode("http://m.alipay.com")).append("\"");
		sb.append("&payment_type=\"").append("1");
		sb.append("\"&seller_id=\"").append("seller@mail.example").append("\"");
		sb.append("&it_b_pay=\"1m").append("\"");
		return new String(sb);
	}
	
	/**
	 * Returns the signature-type pair as a separate string, not included in the order string built
	 * above.
	 */
	public static final String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	public static void markShortcutCreated(){
		SharedPreferences preferences = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("hasShortcut", true);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in the setters below.
		editor.commit();
	}
	
	public static boolean isShortcutCreated(){
		SharedPreferences preferences = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preferences.getBoolean("hasShortcut", false);
	}
	
	public static void setAccount(String account){
		SharedPreferences.Editor editor = appContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putString("account", account);
		editor.commit();
	}
	
	public static void setPassword(String password){
		SharedPreferences.Editor editor = appContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putString("psw", password);
		editor.commit();
	}
	
	public static void setUpgradeUrl(String upgradeUrl){
		SharedPreferences.Editor editor = appContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putString("upgrade_url", upgradeUrl);
		editor.commit();
	}
	
	public static void setUpgradeFlag(int flag){
		SharedPreferences.Editor editor = appContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putInt("upgrade_flag", flag);
		editor.commit();
	}
	
	public static String getAccount(){
		return appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("account", "");
	}
	
	public static String getPassword(){
		return appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("psw", "");
	}
	
	public static String getUpgradeUrl(){
		return appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("upgrade_url", "");
	}
	
	/**
	 * Returns 0 when no flag was ever stored.
	 */
	public static int getUpgradeFlag(){
		return appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("upgrade_flag", 0);
	}
	
	/**
	 * Must be called before any method that reads appContext; the static field keeps the context
	 * referenced until it is replaced.
	 */
	public static void setContext(Context ctx){
		appContext = ctx;
	}
	
	public static void setHandler(Handler h){
		handler = h;
	}
	
	public static String passThrough(String obj){
		return obj;
	}
	
	/**
	 * The platform can return null or an empty string when the SIM does not expose its number.
	 */
	public static String getPhoneNumber(Context ctx){
		TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getLine1Number();
	}
	
	public static String getVersionName(Context ctx){
		String versionName = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			versionName = "1.0.0.0";
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static String getEmptyString(){
		return "";
	}
}
