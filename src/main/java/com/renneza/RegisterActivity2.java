/*
 * Registers using the device's own number. RegisterClickListener handles the back and finish
 * buttons, and onResult handles the server reply. Only ErrorCode 0 with Cmd 102 counts as success:
 * it stores the number and generated password in AppConfig, opens RealCallActivity and finishes.
 * Any other reply shows the server message or a network error.
 */
package com.renneza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.b.a.b;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;
import com.renneza.widget.TimedProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with the device's own number from AppConfig.getPhoneNumber instead of typed
 * input. It reuses the reply handling of RegistActivity's verify step.
 */
public class RegisterActivity2 extends Activity implements ResponseCallback {
	private final int typeRegister = 1;
	TimedProgressDialog loadingDialog;
	String phoneNumber;
	String password = "123456";
	/**
	 * currentStep starts at the only case onResult handles, and resetStep puts it back there.
	 */
	int currentStep = typeRegister;
	
	/**
	 * getPhoneNumber must return a non-null string. Empty and wrong-length numbers show the
	 * same message, and only exactly 11 characters pass.
	 */
	static boolean checkPhoneNumber(RegisterActivity2 activity) {
		boolean valid = false;
		activity.phoneNumber = AppConfig.getPhoneNumber(activity);
		if (activity.phoneNumber.length() == 0) {
			Toast.makeText(activity, "获取本机手机号失败!", Toast.LENGTH_SHORT).show();
		} else if (activity.phoneNumber.length() != 11) {
			Toast.makeText(activity, "获取本机手机号失败!", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}
	
	static void resetStep(RegisterActivity2 activity) {
		activity.currentStep = activity.typeRegister;
	}
	
	@Override
	public final void onResult(String result) {
		// The dialog is dismissed before the reply is checked, so it closes on every outcome.
		loadingDialog.cancel();
		switch (currentStep) {
		case typeRegister:
			if ((result == null) || (result.length() == 0)) {
				Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
				b.a(this, "regist_fail");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				int cmd = jsonObject.getInt("Cmd");
				int code = jsonObject.getInt("ErrorCode");
				// A reply missing any of the three keys throws JSONException, which skips the
				// toast and goes straight to the failure path.
				String errorMsg = jsonObject.getString("ErrorMsg");
				if (code == 0 && cmd == 102) {
					AppConfig.setAccount(phoneNumber);
					AppConfig.setPassword(password);
					AppConfig.phoneNumber = phoneNumber;
					AppConfig.password = password;
					
					Intent intent = new Intent();
					intent.setClass(this, RealCallActivity.class);
					startActivity(intent);
					Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_LONG).show();
					finish();
					b.a(this, "regist_ok");
					return;
				} else {
					// An empty ErrorMsg falls back to the network error text, the same text shown
					// for an empty reply above.
					String information = (errorMsg == null || errorMsg.length() == 0) ? 
							getString(R.string.network_err) : errorMsg;
					Toast.makeText(this, information, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			b.a(this, "regist_fail");
			break;
		default:
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_2);
		// The generated code replaces the default password, and on success this value is saved as
		// the account password.
		password = AppConfig.generateRandomCode();
		
		findViewById(R.id.buttonBack).setOnClickListener(new RegisterClickListener(this));
		findViewById(R.id.buttonFinish).setOnClickListener(new RegisterClickListener(this));
		loadingDialog = new TimedProgressDialog(this);
	}
	
	@Override
    protected void onPause() {
     super.onPause();
     b.a(this);
    }

    @Override
    protected void onResume() {
     super.onResume();
     b.b(this);
    }
}
