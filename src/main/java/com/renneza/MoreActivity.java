/*
 * Each of the four rows opens its settings screen; all four share this activity as click listener
 * and are told apart by view id.
 */
package com.renneza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renneza.setting.activity.AboutActivity;
import com.renneza.setting.activity.ChangePasswordActivity;
import com.renneza.setting.activity.ChargeIntroActivity;
import com.renneza.setting.activity.CommendActivity;

/**
 * The "more" tab: opens the settings screens.
 */
public class MoreActivity extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		// Only these four views are wired here, so only their ids reach onClick.
		findViewById(R.id.more_change_password).setOnClickListener(this);
		findViewById(R.id.more_charge_intro).setOnClickListener(this);
		findViewById(R.id.more_commend).setOnClickListener(this);
		findViewById(R.id.more_about).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Any other id returns before startActivity, so an intent with no class is never started.
		switch (v.getId()) {
		case R.id.more_change_password:
			intent.setClass(this, ChangePasswordActivity.class);
			break;
		case R.id.more_charge_intro:
			intent.setClass(this, ChargeIntroActivity.class);
			break;
		case R.id.more_commend:
			intent.setClass(this, CommendActivity.class);
			break;
		case R.id.more_about:
			intent.setClass(this, AboutActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
