/*
 * Registers an account with a phone number and an SMS code. Clicks go to RegistClickListener, and
 * server replies arrive in onResult, which branches on currentStep. In the send step only failures
 * get a reaction, which resets the countdown UI. In the verify step, ErrorCode 0 with Cmd 102
 * saves the phone and generated password to AppConfig, opens RealCallActivity and finishes. The
 * countdown runs as a CountdownTask on a java.util.Timer.
 */
package com.renneza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;
import com.renneza.widget.TimedProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends Activity implements ResponseCallback {
	/**
	 * currentStep holds one of these two values to tell onResult which request a reply belongs to.
	 */
	final int typeSend = 0;
	final int typeVerify = 1;
	EditText phoneEdit;
	private EditText codeEdit;
	Button sendCodeButton;
	TextView countdownText;
	TimedProgressDialog loadingDialog;
	String phoneNumber;
	String password = "123456";
	Timer countdownTimer;
	TimerTask countdownTask;
	/**
	 * countdownLeft starts at the full 60 and is set back to it when a send fails.
	 */
	final int countdownTotal = 60;
	int countdownLeft = countdownTotal;
	/**
	 * stateIdle has the same value, 0, as typeSend, so a new activity treats its first reply as a
	 * send reply.
	 */
	private final int stateIdle = 0;
	private final int stateBusy = 1;
	int currentStep = stateIdle;
	Handler handler = new RegistHandler(this);
	
	/**
	 * Copies the phone field into phoneNumber, which the verify step later saves. It returns true
	 * only for exactly 11 characters and shows a toast in the other cases.
	 */
	static boolean checkPhoneNumber(RegistActivity activity) {
		boolean valid = false;
		activity.phoneNumber = activity.phoneEdit.getText().toString();
		if (activity.phoneNumber.length() == 0) {
			Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (activity.phoneNumber.length() != 11) {
			Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}
	
	// (Re)starts the countdown task, ticking once per second after a one second delay.
	static void startCountdown(RegistActivity activity) {
		if (activity.countdownTimer == null) {
			activity.countdownTimer = new Timer();
		}
		if (activity.countdownTask != null) {
			activity.countdownTask.cancel();
		}
		activity.countdownTask = new CountdownTask(activity);
		// The previous task is cancelled first, so only one task ticks on the shared timer.
		activity.countdownTimer.schedule(activity.countdownTask, 1000L, 1000L);
	}
	
	@Override
	public final void onResult(String result) {
		// The loading dialog is dismissed before any branch runs, including for an empty reply.
		loadingDialog.cancel();
		switch (currentStep) {
		case typeSend:
			if ((result == null) || (result.length() == 0)) {
				Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A reply without Cmd fails to parse here, even though only ErrorCode decides this
				// branch.
				jsonObject.getInt("Cmd");
				int code = jsonObject.getInt("ErrorCode");
				String errorMsg = jsonObject.getString("ErrorMsg");
				String text;
				// A zero ErrorCode changes nothing here, and the countdown keeps running.
				if (code != 0) {
					countdownTask.cancel();
					countdownLeft = countdownTotal;
					sendCodeButton.setVisibility(View.VISIBLE);
					countdownText.setVisibility(View.GONE);
					text = (errorMsg == null || errorMsg.length() == 0) ? getString(R.string.request_err) : errorMsg;
					Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case typeVerify:
			if ((result == null) || (result.length() == 0)) {
				Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
				b.a(this, "Regist_fail");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				int cmd = jsonObject.getInt("Cmd");
				int code = jsonObject.getInt("ErrorCode");
				String errorMsg = jsonObject.getString("ErrorMsg");
				String information = null;
				// Both conditions must hold. Any other pair, or a parse failure, reaches the
				// failure path below.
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
					b.a(this, "Regist_ok");
					return;
				} else {
					information = (errorMsg == null || errorMsg.length() == 0) ? 
							getString(R.string.network_err) : errorMsg;
					Toast.makeText(this, information, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			b.a(this, "Regist_fail");
			break;
		default:
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// The generated code replaces the default password, and a successful verify saves this
		// value.
		password = AppConfig.generateRandomCode();
		
		findViewById(R.id.buttonBack).setOnClickListener(new RegistClickListener(this));
		findViewById(2131427536).setOnClickListener(new RegistClickListener(this));
		findViewById(R.id.buttonFinish).setOnClickListener(new RegistClickListener(this));
		phoneEdit = (EditText) findViewById(R.id.editPhone);
		codeEdit = (EditText) findViewById(R.id.editSmsCode);
		sendCodeButton = (Button) findViewById(R.id.buttonSendSms);
		sendCodeButton.setOnClickListener(new RegistClickListener(this));
		countdownText = (TextView) findViewById(R.id.textCountdown);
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
