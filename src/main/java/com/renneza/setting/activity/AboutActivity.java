/*
 * Shows the about screen. The title is set, and the text stored under message id 1 is loaded from
 * MessageDao into the text view. The confirm and close buttons get listeners that receive this
 * activity. Resume and pause are reported to StatAgent, and the ResponseCallback result is
 * ignored.
 */
package com.renneza.setting.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneza.R;
import com.renneza.db.MessageDao;
import com.renneza.net.ResponseCallback;
import com.statistics.agent.StatAgent;

/**
 * About screen.
 */
public class AboutActivity extends Activity implements ResponseCallback {
	
	private TextView titleView = null;
	private TextView aboutView = null;
	private Button confirmButton = null;
	private Button closeButton = null;
	private String aboutText = "";
	
	private ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_about);
		
		titleView = (TextView)findViewById(R.id.titleBar);
		titleView.setText(R.string.about);
		
		aboutView = (TextView)findViewById(R.id.tv_amount_tip);
		MessageDao msgdao = new MessageDao(this);
		// A null message leaves the layout's own text in place rather than clearing it.
		aboutText = msgdao.getMessage(1);
		if(aboutText != null)
			aboutView.setText(aboutText);
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.report_view_confirm);
		// Both buttons are made visible here; what they do is decided by the listener classes,
		// which receive this activity.
		confirmButton.setOnClickListener(new AboutConfirmListener(this));
		
		closeButton = (Button)findViewById(R.id.btn_close);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText(R.string.report_view_close);
		closeButton.setOnClickListener(new AboutCloseListener(this));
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

	@Override
	public final void onResult(final String result) {
	}

}
