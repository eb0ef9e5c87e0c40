/*
 * Runs once at process start to fill shared AppConfig values and to set up contact lookup.
 * onCreate stores the screen size, the line number and the subscriber id, and derives a numeric
 * carrier code from the subscriber id prefix. It then creates the empty contacts list and a
 * ContactQueryHandler, and posts a DelayedContactLoader to run 80 ms later on the main thread.
 * getContactName searches the contacts list, and getPinyinInitials builds a string of initials
 * from PinyinConverter output.
 */
package com.renneza;

import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.renneza.contacts.ContactEntry;
import com.renneza.contacts.ContactInfo;
import com.renneza.contacts.PinyinConverter;
import com.renneza.prefs.AppConfig;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RealCallApplication extends Application {
	public static boolean isInitialized = false;

	private Handler handler = null;
	public List contacts = null;
	Context appContext = null;

	AsyncQueryHandler contactQueryHandler;
	private DisplayMetrics displayMetrics;

	private static RealCallApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.setContext(getApplicationContext());
		RealCallApplication.instance = this;
		displayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		AppConfig.screenWidth = displayMetrics.widthPixels;
		AppConfig.screenHeight = displayMetrics.heightPixels;
		TelephonyManager manager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		// When there is no telephony service, lineNumber, carrierCode and imsi keep their previous
		// values.
		if (manager != null) {
			AppConfig.lineNumber = manager.getLine1Number();
			String imsi = manager.getSubscriberId();
			// A missing subscriber id sets the code to -1 and leaves AppConfig.imsi unchanged.
			if (imsi == null) {
				AppConfig.carrierCode = -1;
			} else {
				// Prefixes are tested in order; any id that matches none of the listed prefixes
				// gets code 100 but is still stored.
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					AppConfig.carrierCode = 1;
				} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
					AppConfig.carrierCode = 2;
				} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
					AppConfig.carrierCode = 3;
				} else {
					AppConfig.carrierCode = 100;
				}
				AppConfig.imsi = imsi;
			}
		}
		this.appContext = this;
		handler = new Handler();
		// Created before the loader is posted, so the list is non-null by the time the delayed
		// task runs.
		contacts = new ArrayList<ContactInfo>();
		contactQueryHandler = new ContactQueryHandler(this,
				super.getContentResolver());
		handler.postDelayed(new DelayedContactLoader(this),
				80);
	}

	
	public final String getContactName(String phone) {
		// This fixed number gets a fixed label before any null check; calling equals on the
		// literal also accepts a null phone.
		if ("13900000000".equals(phone)) {
			return "畅聊客服";
		}

		if (phone == null || phone.length() == 0 || contacts == null)
			return "";
		// Linear scan with exact string equality; the first matching entry wins, and differently
		// formatted numbers do not match.
		Iterator iter = contacts.iterator();
		while (iter.hasNext()) {
			ContactInfo info = (ContactInfo) iter.next();
			if (phone.equals(info.getNumber())) {
				return info.getName();
			}
		}
		return "";
	}

	static RealCallApplication getInstance() {
		return instance;
	}

	/**
	 * 获取汉字串拼音首字母
	 * 
	 * @param chinese
	 *            汉字串
	 * @return 汉语拼音首字母
	 */
	static String getPinyinInitials(String chinese) {
		// Stays null, and is returned as null, when the input is null, when Collator has no
		// Locale.CHINESE, or when the converter gives no entries.
		String pinyinName = null;
		if (chinese != null) {
			StringBuffer buffer = new StringBuffer();

			try {
				if (Arrays.asList(Collator.getAvailableLocales()).contains(
						Locale.CHINESE)) {
					ArrayList ret = PinyinConverter.getInstance().convert(chinese);
					if (ret == null || ret.size() == 0) {
						return null;
					}
					Iterator iter = ret.iterator();
					while (iter.hasNext()) {
						ContactEntry entry = (ContactEntry) iter.next();
						// Only entries of type 2 add the first character of their target; other
						// entries add nothing.
						if (entry.type == 2) {
							buffer.append(entry.target.charAt(0));
						}
					}
					pinyinName = buffer.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On any exception, returns the initials gathered so far followed by "#".
				pinyinName = buffer.append("#").toString();
			}
		}
		return pinyinName;
	}
}
