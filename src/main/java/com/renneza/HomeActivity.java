/*
 * Home screen that shows the user's balance and gift minutes fetched from the call service. Each
 * onResume calls requestUserInfo, which sends a Cmd=116 query. onResult then uses requestStep both
 * to chain a Cmd=117 query and to pick how each reply is parsed, so both steps share this one
 * callback and the second follows the first. The loading bar shows from the first request until
 * the second reply, when the refresh icon returns. A single HomeClickListener serves the icons,
 * the prompt and four text buttons.
 */
package com.renneza;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.renneza.net.HttpTask;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;
import com.renneza.widget.MsgPromptActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity implements ResponseCallback {
	private MsgPromptActivity promptView;
	private ImageView refreshIcon;
	private ImageView helpIcon;
	private ImageView settingsIcon;
	private Button giftTimeButton;
	private Button balanceButton;
	private ProgressBar loadingBar;
	private AnimationDrawable spinAnimation;
	private ImageView spinnerImage;
	/**
	 * One listener is shared by every clickable view set up in onCreate.
	 */
	private HomeClickListener clickHandler = new HomeClickListener(this);
	
	/* 
	 *  requestStep values
	 * 	0: Request user information
	 *  1: Get user's suit information
	 */
	private int requestStep = 0;

	/**
	 * Resetting requestStep to 0 makes the next onResult parse a user-info reply, even if an
	 * earlier chain was under way.
	 */
	final void requestUserInfo() {
		loadingBar.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.GONE);
		requestStep = 0;
		String requestparams = "Cmd=116&phone=" + AppConfig.phoneNumber;
		new HttpTask(this, "http://www.callservice.example/lcsd/queryuserinfo", "GET", this).execute(requestparams);
	}
	
	@Override
	public final void onResult(String requestResult) {
		switch (requestStep) {
		case 0:
			// The suit query is sent before this reply is checked, so the second request goes out
			// even when the first reply was empty or failed.
			requestStep = 1;
			String requestParams = "Cmd=117&phone=" + AppConfig.phoneNumber;
			new HttpTask(this, "http://www.callservice.example/lcsd/queryusersuit", "GET", this).execute(requestParams);
			if (requestResult == null || requestResult.length() == 0) {
				Toast.makeText(this, getString(R.string.LOAD_SETTINGS_FAIL), Toast.LENGTH_SHORT).show();
				break;
			}
			try {
				JSONObject retobj = new JSONObject(requestResult);
				int retCode = retobj.getInt("ErrorCode");
				if (retCode == 0) {
					JSONObject dataobj = retobj.getJSONObject("Data");
					double balance = dataobj.getDouble("money");
					// Rounds to one decimal, for example 12.345 gives "12.3", then appends the
					// currency suffix.
					String actualString = String.format("%.1f", balance) + "元";
					balanceButton.setText(actualString);
				} else {
					// getString throws if ErrorMsg is missing, which lands in the catch below and
					// shows the same failure toast.
					String errmsg = retobj.getString("ErrorMsg");
					if (errmsg == null || errmsg.length() == 0) {
						errmsg = getString(R.string.LOAD_SETTINGS_FAIL);
					}
					Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.LOAD_SETTINGS_FAIL), Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			// The chain ends here, so the loading bar is swapped back for the refresh icon before
			// parsing, whether or not the reply is usable.
			refreshIcon.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			if (requestResult == null || requestResult.length() == 0) {
				Toast.makeText(this, getString(R.string.LOAD_SETTINGS_FAIL), Toast.LENGTH_SHORT).show();
				break;
			}
			try {
				JSONObject retobj = new JSONObject(requestResult);
				int retCode = retobj.getInt("ErrorCode");
				if (retCode == 0) {
					JSONObject dataobj = retobj.getJSONObject("Data");
					int giftTime = dataobj.getInt("giftTime");
					// giftTime is treated as seconds, and integer division drops the remainder:
					// 150 gives 2.
					int minutes = giftTime / 60;
					String giftTimetext = String.valueOf(minutes);
					giftTimetext += "分钟";
					// The value is discarded, but a missing or non-numeric giftMoney still throws,
					// so the failure toast shows and the gift text is not set.
					dataobj.getDouble("giftMoney");
					giftTimeButton.setText(giftTimetext);
				} else {
					String errmsg = retobj.getString("ErrorMsg");
					if (errmsg == null || errmsg.length() == 0) {
						errmsg = getString(R.string.LOAD_SETTINGS_FAIL);
					}
					Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.LOAD_SETTINGS_FAIL), Toast.LENGTH_SHORT).show();
			}				
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		refreshIcon = (ImageView)findViewById(R.id.refresh);
		refreshIcon.setOnClickListener(clickHandler);
		helpIcon = (ImageView)findViewById(R.id.help_info);
		helpIcon.setOnClickListener(clickHandler);
		settingsIcon = (ImageView)findViewById(R.id.settings);
		settingsIcon.setOnClickListener(clickHandler);
		promptView = (MsgPromptActivity)findViewById(R.id.gift_prompt);
		promptView.setOnClickListener(clickHandler);
		promptView.setVisibility(View.GONE);
		for (int id : new int[] { R.id.textbutton_newfavourable, R.id.textbutton_attendance1, R.id.textbutton_attendance2, R.id.textbutton_call })
			findViewById(id).setOnClickListener(clickHandler);
		giftTimeButton = (Button)findViewById(R.id.gift_time);
		balanceButton = (Button)findViewById(R.id.money_balance);
		loadingBar = (ProgressBar)findViewById(R.id.loading_prompt);
		// Placeholder values stay until the replies arrive.
		giftTimeButton.setText("0" + "分钟");
		balanceButton.setText(String.valueOf(0.0) + "元");

		spinnerImage = (ImageView)findViewById(R.id.spin_image);
		// The spinner animation is started once here and keeps running.
		spinnerImage.setImageResource(R.anim.loadingdrawable);
		spinAnimation = (AnimationDrawable)spinnerImage.getDrawable();
		spinAnimation.start();		
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the figures refresh
		// each time the screen returns.
		requestUserInfo();
		StatsAgent.onResume(this);
	}

}
