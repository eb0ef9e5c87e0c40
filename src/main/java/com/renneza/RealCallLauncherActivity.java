/*
 * Runs the startup sequence as a chain of HTTP requests that all report to the same onResult.
 * currentStep records which request is pending, and each request method sets it before executing
 * so onResult can send the response to the right handler: version check, then notices, packages,
 * web messages and finally login routing. Empty or unparsable responses still move the chain to
 * the next step; only an upgrade prompt stops it inside this class. Login routing opens a
 * registration or login screen, or sends a login request whose response opens the main tab screen
 * or the login screen.
 */
package com.renneza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.os.Bundle;

import com.renneza.db.MessageDao;
import com.renneza.db.PackageDao;
import com.renneza.db.model.MessageEntry;
import com.renneza.db.model.PackageEntity;
import com.renneza.net.HttpTask;
import com.renneza.net.RequestBuilder;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealCallLauncherActivity extends Activity implements
		ResponseCallback {
	/**
	 * These are final and set to constants, which lets them serve as case labels in onResult.
	 */
	private final int stepUpgradeCheck = 0;
	private final int stepNotices = 1;
	private final int stepPackages = 2;
	private final int stepMessages = 3;
	private final int stepLogin = 4;
	private int stepIdle = 5;

	private int currentStep = stepUpgradeCheck;

	/**
	 * Setting the step before executing means the response is routed to handleNoticesResponse.
	 */
	final void requestNotices() {
		currentStep = stepNotices;
		String url = "http://service.example/api/get/kuaibao";
		new HttpTask(this, url, "GET", this)
				.execute("Cmd=113");
	}

	private void requestWebMessages() {
		currentStep = stepMessages;
		String url = "http://service.example/api/getwebmsg";
		new HttpTask(this, url, "GET", this)
				.execute("Cmd=115");
	}

	/**
	 * Keeps only the notice with the largest id. Example: ids 3, 7 and 5 store the title of id 7
	 * under that id with type 0.
	 */
	private void handleNoticesResponse(String result) {
		if (result != null && result.length() != 0) {
			try {
				JSONObject jsonRecords = new JSONObject(result);
				int cmd = jsonRecords.getInt("Cmd");

				int errCode = jsonRecords.getInt("ErrorCode");
				jsonRecords.getString("ErrorMsg");
				if (errCode == 0) {
					if (cmd == 113) {
						JSONArray jArr = jsonRecords.getJSONArray("Data");
						String msg = "";
						// Starting at 0 means notices with id 0 or lower are never picked; an
						// empty array leaves msg empty and nothing is saved.
						int newestId = 0;
						int noticeId = 0;
						for (int i = 0; i < jArr.length(); i++) {
							JSONObject jsonObj = jArr.getJSONObject(i);
							noticeId = jsonObj.getInt("id");
							if (noticeId > newestId) {
								msg = jsonObj.getString("title");
								newestId = noticeId;
							}
						}
						if (msg.length() > 0) {
							MessageDao mdao = new MessageDao(this);
							mdao.saveMessage(newestId, msg, 0);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Packages are requested whether parsing succeeded, failed or returned a non-zero
			// error code.
			this.requestPackages();
		} else {
			this.requestPackages();
		}
	}

	private void requestPackages() {
		currentStep = stepPackages;
		String url = "http://service.example/api/get/package";
		new HttpTask(this, url, "GET", this)
				.execute("Cmd=111");
	}

	/**
	 * Every entry is parsed before the database is touched, so a missing field in any entry throws
	 * and leaves the stored packages unchanged.
	 */
	private void handlePackagesResponse(String result) {
		if (result != null && result.length() != 0) {
			try {
				JSONObject jsonRecords = new JSONObject(result);

				jsonRecords.getInt("Cmd");

				int errCode = jsonRecords.getInt("ErrorCode");
				jsonRecords.getString("ErrorMsg");
				if (errCode == 0) {
					JSONArray arr = jsonRecords.getJSONArray("Data");
					List validPackages = new ArrayList();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonObj = arr.getJSONObject(i);

						PackageEntity entity = new PackageEntity();
						entity.id = jsonObj.getInt("id");
						entity.name = jsonObj.getString("name");
						entity.rentFee = jsonObj.getInt("rentFee");
						entity.rentPeriod = jsonObj.getInt("rentPeriod");
						entity.rentType = jsonObj.getInt("rentType");
						entity.giftMoney = jsonObj.getInt("giftMoney");

						validPackages.add(entity);
					}

					// An empty Data array does not clear the stored packages; they are replaced
					// only when at least one entry arrives.
					if (validPackages.size() > 0) {
						PackageDao dao = new PackageDao(this);
						dao.deleteAll();
						for (Iterator iter = validPackages.iterator(); iter
								.hasNext();) {
							PackageEntity entity = (PackageEntity) iter.next();
							dao.savePackage(entity);
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.requestWebMessages();
		} else {
			this.requestWebMessages();
		}
	}

	/**
	 * The step is set first so that a login response, when a login request is sent, reaches the
	 * stepLogin case.
	 */
	private void routeToLogin() {
		currentStep = this.stepLogin;

		String account = AppConfig.getAccount();
		String password = AppConfig.getPassword();
		// With no stored account, a known phone number opens RegisterActivity2 and an unknown one
		// opens RegistActivity.
		if (account == null || account.length() <= 0) {
			Intent intent = new Intent();
			String number = AppConfig.getPhoneNumber(this);
			if (number != null && !number.equals("")) {
				intent.setClass(this, RegisterActivity2.class);
			} else {
				intent.setClass(this, RegistActivity.class);
			}
			startActivity(intent);
			this.finish();
		} else {
			// An account without a password goes straight to the login screen without contacting
			// the server.
			if (password == null || password.length() == 0) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				String params = RequestBuilder.buildLoginRequest(account,
						password);
				String url = "http://service.example/api/user/login";
				new HttpTask(this, url, "GET", this).execute(params);
			}
		}
	}

	/**
	 * As with packages, all entries are parsed before any is saved, so one bad entry skips saving
	 * the whole list.
	 */
	private void handleWebMessagesResponse(String result) {
		if (result != null && result.length() != 0) {
			try {
				JSONObject jsonRecords = new JSONObject(result);
				jsonRecords.getInt("Cmd");

				int errCode = jsonRecords.getInt("ErrorCode");
				jsonRecords.getString("ErrorMsg");
				if (errCode == 0) {
					JSONArray arr = jsonRecords.getJSONArray("Data");
					List messages = new ArrayList();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonObj = arr.getJSONObject(i);

						MessageEntry entry = new MessageEntry();
						entry.setId(jsonObj.getInt("type"));
						entry.setMsg(jsonObj.getString("msg"));
						entry.setType(jsonObj.getInt("type"));
						messages.add(entry);
					}

					if (messages.size() > 0) {
						MessageDao dao = new MessageDao(this);
						MessageEntry msgEntry;
						for (Iterator iter = messages.iterator(); iter
								.hasNext();) {
							msgEntry = (MessageEntry) iter.next();
							dao.saveMessage(msgEntry.getId(),
									msgEntry.getMsg(), msgEntry.getType());
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Login routing runs after web messages whether the response was empty, failed or
			// succeeded.
			routeToLogin();
		} else {
			this.routeToLogin();
		}
	}

	@Override
	public final void onResult(String result) {
		switch (currentStep) {
		case stepUpgradeCheck:
			// A null or empty response skips the upgrade check entirely and goes on to notices.
			if (result != null && result.length() != 0) {
				try {
					JSONObject jsonRecords = new JSONObject(result);
					jsonRecords.getInt("Cmd");

					int errCode = jsonRecords.getInt("ErrorCode");
					jsonRecords.getString("ErrorMsg");
					if (errCode == 0) {
						jsonRecords = jsonRecords.getJSONObject("Data");
						int needUpgrade = jsonRecords.getInt("NeedUpgrade");
						if (1 == needUpgrade) {
							String msg = jsonRecords.getString("Msg");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									this);
							builder.setMessage(getString(R.string.upgrade_msg))
									.setIcon(R.drawable.icon50)
									.setTitle(R.string.is_upgrade)
									.setCancelable(false)
									.setPositiveButton(
											getString(R.string.confirm),
											new UpgradeConfirmListener(this,
													msg))
									.setNegativeButton(
											getString(R.string.cancel),
											new UpgradeCancelListener(this));

							AlertDialog alert = builder.create();
							alert.show();
							// The flag and URL are stored before the user answers the dialog.
							AppConfig.setUpgradeFlag(1);
							AppConfig.setUpgradeUrl(msg);
							// the dialog listeners take over; no further requests here
							break;
						} else {
							// No upgrade needed clears any upgrade URL stored on an earlier
							// launch.
							AppConfig.setUpgradeFlag(0);
							AppConfig.setUpgradeUrl("");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Reached when no upgrade is needed, when the error code is non-zero, when parsing
			// fails, or when the response is empty.
			this.requestNotices();

			break;

		case stepNotices:
			this.handleNoticesResponse(result);

			break;

		case stepPackages:
			this.handlePackagesResponse(result);

			break;

		case stepMessages:
			this.handleWebMessagesResponse(result);
			break;

		case stepLogin:
			// An empty response, a non-zero error code and a parse failure all lead to the login
			// screen.
			if (result != null && result.length() != 0) {
				try {
					Intent intent = null;
					JSONObject jsonRecords = new JSONObject(result);
					int errCode = jsonRecords.getInt("ErrorCode");
					jsonRecords.getString("ErrorMsg");
					// On success the stored account and password are copied into AppConfig's
					// static fields before the main tab screen opens.
					if (errCode == 0) {
						AppConfig.phoneNumber = AppConfig.getAccount();
						AppConfig.password = AppConfig.getPassword();
						intent = new Intent();
						intent.setClass(this, RealCallActivity.class);
						startActivity(intent);
						this.finish();
					} else {
						intent = new Intent();
						intent.setClass(this, LoginActivity.class);
						startActivity(intent);
						this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
					this.finish();
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				this.finish();
			}
			
			break;
		}
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);

		// The flag is set right after the broadcast, so the shortcut request is sent at most once
		// per stored flag, whether or not a launcher acts on it.
		if (!AppConfig.isShortcutCreated()) { 
			// create short-cut
			ComponentName comp = new ComponentName(this.getPackageName(),
					this.getClass().getName());
			Intent shortcutIntent = new Intent();
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.setComponent(comp);
			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			intent
					.putExtra(
							Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
							ShortcutIconResource
									.fromContext(this, R.drawable.realcall_icon72));
			// Asks the launcher not to create a second shortcut with the same name.
			intent.putExtra("duplicate", false);
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			sendBroadcast(intent);
			
			AppConfig.markShortcutCreated();
		}

		// Reset so the first response is handled as the version check.
		currentStep = this.stepUpgradeCheck;
		// The installed version name is sent for the server's upgrade decision.
		String params = "Cmd=112"
				+ "&Account=123456&Psw=123" + "&Version="
				+ AppConfig.getVersionName(this);
		String url = "http://service.example/api/check/version";
		new HttpTask(this, url, "GET", this).execute(params);
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.b.a.b.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.b.a.b.b(this);
	}
}
