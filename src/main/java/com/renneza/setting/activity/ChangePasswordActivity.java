/*
 * Lets the user change the account password. changePassword validates the three fields, shows a
 * timed progress dialog and sends a GET request through HttpTask, whose reply comes back to
 * onResult on this activity. onResult closes the dialog and parses the JSON reply with
 * parseResponse. On success it stores the new password in both AppConfig.password and the config
 * preferences, then finishes. The phone field is filled from AppConfig.phoneNumber, but the
 * request reads AppConfig.phoneNumber directly rather than the field.
 */
package com.renneza.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.mysip.model.ErrorResult;
import com.renneza.R;
import com.renneza.net.HttpTask;
import com.renneza.net.RequestBuilder;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;
import com.renneza.widget.TimedProgressDialog;
import com.statistics.agent.StatAgent;

/**
 * Change password screen.
 */
public class ChangePasswordActivity extends Activity implements ResponseCallback {
	
	private TextView titleView = null;
	private EditText phoneEdit = null;
	EditText oldPasswordEdit = null;
	EditText newPasswordEdit = null;
	EditText confirmPasswordEdit = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	/**
	 * Created in onCreate and shown before each request; onResult cancels it on every reply.
	 */
	TimedProgressDialog loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_change_password);
		
		titleView = (TextView)findViewById(R.id.titleBar);
		titleView.setText(R.string.change_password);
		phoneEdit = (EditText)findViewById(R.id.et_phone);
		phoneEdit.setText(AppConfig.phoneNumber);
		oldPasswordEdit = (EditText)findViewById(R.id.old_password);
		newPasswordEdit = (EditText)findViewById(R.id.new_password);
		confirmPasswordEdit = (EditText)findViewById(R.id.confirm_password);
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.report_view_confirm);
		confirmButton.setOnClickListener(new ChangePasswordConfirmListener(this));
		
		cancelButton = (Button)findViewById(R.id.btn_close);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(R.string.change_password_cancel);
		cancelButton.setOnClickListener(new ChangePasswordCancelListener(this));
		
		loadingDialog = new TimedProgressDialog(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatAgent.onPause(this);
	}
	
	// 校验输入的密码(6-16位)后提交修改请求
	void changePassword() {
		// Fields are checked in the order old, new, confirm: an empty field shows password_empty,
		// a length outside 6..16 shows password_length_invalid, and the first failing check stops
		// the rest; e.g. a 3-character old password shows the length error without reading the new
		// one.
		String oldPassword = oldPasswordEdit.getText().toString();
		if(oldPassword.length() == 0){
			String message = getString(R.string.password_empty);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}else if(oldPasswordEdit.length() <= 16 && oldPasswordEdit.length() >= 6){
			String newPassword = newPasswordEdit.getText().toString();
			if(newPassword.length() == 0){
				String message = getString(R.string.password_empty);
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}else if(newPassword.length() <= 16 && newPassword.length() >= 6){
				String confirmPassword = confirmPasswordEdit.getText().toString();
				if(confirmPassword.length() == 0){
					String message = getString(R.string.password_empty);
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}else if(confirmPassword.length() <= 16 && confirmPassword.length() >= 6){
					// New and confirm are compared only after all three lengths pass; "abcdef"
					// against "abcdeg" shows password_not_match and sends nothing.
					if(!newPassword.equals(confirmPassword)){
						String message = getString(R.string.password_not_match);
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}else{
						loadingDialog.showWithTimeout();
						// Both passwords go through RequestBuilder.encode before being added to
						// the query, while the phone number and the other fields are added as they
						// are.
						String request = "Cmd=103&PhoneNum=" + AppConfig.phoneNumber + "&OldPsw=" + RequestBuilder.encode(oldPassword)
								+ "&NewPsw=" + RequestBuilder.encode(newPassword) + "&TerminalType=huawei";
						new HttpTask(this, "http://www.service.example/lcsd/change/psw", "GET", this)
								.execute(request);
					}
				}else{
					String message = getString(R.string.password_length_invalid);
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}else{
				String message = getString(R.string.password_length_invalid);
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}else{
			String message = getString(R.string.password_length_invalid);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onResult(final String result) {
		// Cancelled first so the dialog closes on both success and failure.
		loadingDialog.cancel();
		ErrorResult errorResult = new ErrorResult();
		if(parseResponse(result, errorResult)){
			String message = getString(R.string.change_password_success);
			// The new password is read from the field again here, so it reflects the field's text
			// when the reply arrives.
			AppConfig.password = newPasswordEdit.getText().toString();
			AppConfig.setPassword(AppConfig.password);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			finish();
		}else{
			// A missing or empty server message falls back to the generic change_password_failed
			// text.
			if(errorResult.errorMessage == null || errorResult.errorMessage.length() == 0)
				errorResult.errorMessage = getString(R.string.change_password_failed);
			Toast.makeText(getApplicationContext(), errorResult.errorMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns true only when the reply is JSON with ErrorCode 0. Otherwise errorMessage holds
	 * ErrorMsg from the reply; e.g. {"ErrorCode":2,"ErrorMsg":"x"} gives false with "x".
	 * errorMessage stays empty when the reply is null, empty or unparsable, including when
	 * ErrorMsg is missing.
	 */
	private static boolean parseResponse(final String response, ErrorResult errorResult) {
		boolean success = false;
		errorResult.errorMessage = "";
		if (response == null || response.length() == 0) {
			return success;
		}
		try {
			JSONObject json = new JSONObject(response);
			if(json.getInt("ErrorCode") == 0) {
				success = true;
			}else{
				errorResult.errorMessage = json.getString("ErrorMsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

}
