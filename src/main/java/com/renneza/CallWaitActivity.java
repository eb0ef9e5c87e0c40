/*
 * Requests a callback call and waits for it. onCreate shows the callee's name or number and
 * registers uiHandler with AppConfig. It then sends a Cmd=110 request with the account as caller
 * and AppConfig.calleeNumber as callee, and registers AutoAnswerReceiver for phone-state
 * broadcasts. When the server answers with ErrorCode 0, onResult starts a once-per-second PollTask
 * and sets AppConfig.awaitingCallback. Any failure shows a toast and finishes. onDestroy clears
 * the handler, unregisters the receiver and cancels the timer.
 */
package com.renneza;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.renneza.autoanswer.AutoAnswerReceiver;
import com.renneza.net.HttpTask;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CallWaitActivity extends Activity implements ResponseCallback {
	TimerTask pollTask;
	TextView statusText;
	private TextView nameText;
	private final int maxWaitSeconds = 40;

	/**
	 * Starts at maxWaitSeconds, which is 40.
	 */
	int countdown = maxWaitSeconds;

	private Timer pollTimer;
	
	private final int stateIdle = 0;
	private final int stateActive = 1;	
	
	private AutoAnswerReceiver autoAnswerReceiver = new AutoAnswerReceiver();
	
	Handler uiHandler = new UiHandler(this);

	@Override
	public final void onResult(String result) {
		// An empty or null body means the server could not be reached, so the screen closes.
		if (result == null || result.length() == 0) {
			Toast.makeText(this, getString(R.string.err_server_connect), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		try {
			JSONObject jObject = new JSONObject(result);
			int code = jObject.getInt("ErrorCode");
			if (code == 0) {
				
				// The timer is created once and reused. Any earlier task is cancelled first, so at
				// most one PollTask is scheduled at a time.
				if (pollTimer == null) {
					pollTimer = new Timer();
				}

				if (pollTask != null) {
					pollTask.cancel();
				}
				
				pollTask = new PollTask(this);
				// First run after one second, then every second. For example, the fifth run fires
				// about 5000 ms after this call.
				pollTimer.schedule(pollTask, 1000L, 1000L);
				AppConfig.awaitingCallback = true;
				
			} else {
				// A non-zero ErrorCode means the callback was refused, so the activity closes
				// without polling.
				Toast.makeText(this, getString(R.string.call_failed), Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.err_server_connect), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {	
		super.onBackPressed();
		finish();
		// Stops polling on back. The timer itself is cancelled later in onDestroy.
		if (pollTask != null) {
			pollTask.cancel();
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_wait);
		
		nameText = (TextView) findViewById(R.id.call_wait_contact_name);
		// 显示联系人
		String name = RealCallApplication.getInstance().getContactName(AppConfig.calleeNumber);
		// Falls back to the raw callee number when the name lookup returns null or an empty
		// string.
		if (name != null && !name.equals("")) {
			
			nameText.setText(name);
		} else {
			nameText.setText(AppConfig.calleeNumber);
		}
		statusText = (TextView) findViewById(R.id.call_wait_status);
		AppConfig.setHandler(uiHandler);
		// Spaces are removed from both numbers, so "555 123" is sent as "555123".
		String params = "Cmd=110" +
				"&Caller=" + AppConfig.getAccount().replace(" ","") +
				"&Callee=" + AppConfig.calleeNumber.replace(" ","");
		String url = "http://www.service-host.example/lcsd/callback";
		new HttpTask(this, url, "GET", this).execute(params);
		registerReceiver(
				autoAnswerReceiver,
				new IntentFilter("android.intent.action.PHONE_STATE")
				);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity's handler so AppConfig no longer posts to it once the activity is
		// gone.
		AppConfig.setHandler(null);
		unregisterReceiver(autoAnswerReceiver);
		if (pollTimer != null) {
			pollTimer.cancel();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		com.b.a.b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		com.b.a.b.a(this);
	}

}
