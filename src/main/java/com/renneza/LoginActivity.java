/*
 * Validates the phone and password fields, sends a login request through HttpTask with this
 * activity as its callback, and on success stores the credentials and moves on to
 * RealCallActivity. The submitted values are kept in fields so onResult, which runs later when the
 * reply arrives, saves exactly what was sent rather than rereading the fields. The static methods
 * take the activity as a parameter.
 */
package com.renneza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.renneza.net.HttpTask;
import com.renneza.net.RequestBuilder;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: phone and password, login (Cmd 100), register and "forgot password".
 */
public class LoginActivity extends Activity implements ResponseCallback {
	EditText phoneEdit;
	private EditText passwordEdit;
	private String phoneNumber;
	private String password;

	// register button: opens the registration screen
	static void openRegister(LoginActivity owner) {
		Intent intent = new Intent();
		intent.setClass(owner, RegistActivity.class);
		owner.startActivity(intent);
		// Closing the login screen keeps it out of the back stack behind registration.
		owner.finish();
	}

	// login button: checks the fields, then sends the login request
	static void login(LoginActivity owner) {
		String phone = owner.phoneEdit.getText().toString();
		String psw = owner.passwordEdit.getText().toString();
		// Checks run in order and stop at the first failure: empty phone, then a length other than
		// 11, then empty password; only when all pass is a request sent.
		if (phone.length() == 0) {
			Toast.makeText(owner, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (phone.length() != 11) {
			Toast.makeText(owner, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (psw.length() == 0) {
			Toast.makeText(owner, owner.getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
		} else {
			owner.phoneNumber = phone;
			owner.password = psw;
			String url = "http://service.example/api/user/login";
			new HttpTask(owner, url, "GET", owner).execute(RequestBuilder.buildLoginRequest(phone, psw));
		}
	}

	@Override
	public final void onResult(String result) {
		// A null or empty reply counts as no answer and shows the network error.
		if (result == null || result.length() == 0) {
			Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// ErrorCode 0 means success; any other code shows the server's ErrorMsg. A reply that
			// is not valid JSON, or lacks ErrorCode or ErrorMsg where it is read, ends in the
			// request-error toast.
			if (jsonObject.getInt("ErrorCode") == 0) {
				// Credentials are written twice: through setAccount and setPassword, and into the
				// static phoneNumber and password fields.
				AppConfig.setAccount(phoneNumber);
				AppConfig.setPassword(password);
				AppConfig.phoneNumber = phoneNumber;
				AppConfig.password = password;
				Intent intent = new Intent();
				intent.setClass(this, RealCallActivity.class);
				startActivity(intent);
				Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(this, jsonObject.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.request_err), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		phoneEdit = (EditText) findViewById(R.id.et_login_name);
		passwordEdit = (EditText) findViewById(R.id.et_login_psw);
		findViewById(2131427444).setOnClickListener(new LoginClickListener(this));
		findViewById(2131427454).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.textForgetpwd).setOnClickListener(new LoginClickListener(this));
	}
}
