/*
 * Sends one request for the number in AppConfig.phoneNumber as soon as the screen is created, and
 * the activity itself receives the reply through onResult. Until the reply arrives, the text view
 * shows a sending notice. After that it shows the server's ErrorMsg text, or an error string when
 * the reply is empty or cannot be read.
 */
package com.renneza.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.renneza.R;
import com.renneza.net.HttpTask;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;

/**
 * Find password: asks the server (Cmd 104) to reset the password of AppConfig.phoneNumber and
 * shows its reply.
 */
public class FindPasswordActivity extends Activity implements ResponseCallback, View.OnClickListener {

	private TextView replyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
		replyView = (TextView) findViewById(R.id.tv_content);
		// The number is written into the notice first, so the user sees what is being sent before
		// any reply comes back.
		replyView.setText(getString(R.string.findpassword_sending, AppConfig.phoneNumber));
		findViewById(R.id.btn_close).setOnClickListener(this);
		// The command and the phone number go as a query string on a GET request.
		new HttpTask(this, "http://service.example/api/user/findpsw", "GET", this)
				.execute("Cmd=104&PhoneNum=" + AppConfig.phoneNumber);
	}

	@Override
	public final void onResult(String result) {
		// A null or empty reply is taken as a network failure, and no parsing is tried.
		if (result == null || result.length() == 0) {
			replyView.setText(R.string.network_err);
			return;
		}
		try {
			// ErrorMsg is shown whatever the outcome, so it carries the server's message for
			// success and for failure alike.
			replyView.setText(new JSONObject(result).getString("ErrorMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Either a body that is not JSON or a reply without ErrorMsg ends up here.
			replyView.setText(R.string.request_err);
		}
	}

	@Override
	public void onClick(View v) {
		// btn_close is the only view that has this listener, so any click means close.
		finish();
	}
}
