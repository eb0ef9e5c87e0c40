/*
 * Shows the recommend-friends screen with text from MessageDao message id 3, falling back to the
 * commend_content string when none is stored. The confirm and cancel buttons get listeners that
 * receive this activity. StatAgent is told of resume and pause, and onResult ignores any response.
 */
package com.renneza.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renneza.R;
import com.renneza.db.MessageDao;
import com.renneza.net.ResponseCallback;
import com.statistics.agent.StatAgent;

/**
 * Commend friends screen.
 */
public class CommendActivity extends Activity implements ResponseCallback {
	
	private TextView titleView = null;
	private TextView contentView = null;
	private Button confirmButton = null;
	private Button closeButton = null;
	
	private String recommendText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_commend);
		
		MessageDao messageDao = new MessageDao(this);
		// Read before the views are bound so the fallback below can replace a null result.
		recommendText = messageDao.getMessage(3);
		
		titleView = (TextView)findViewById(R.id.titleBar);
		titleView.setText(R.string.commend_friends);
		
		contentView = (TextView)findViewById(R.id.tv_content);
		// Unlike the about and charge screens, a null message is replaced with a resource string,
		// so the view always receives some text.
		if(recommendText == null){
			recommendText = getString(R.string.commend_content);
		}
		contentView.setText(recommendText);
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.report_view_confirm);
		confirmButton.setOnClickListener(new CommendConfirmListener(this));
		
		closeButton = (Button)findViewById(R.id.btn_close);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText(R.string.button_cancel);
		closeButton.setOnClickListener(new CommendCloseListener(this));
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
