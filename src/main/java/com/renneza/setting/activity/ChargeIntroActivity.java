/*
 * Shows the charge introduction screen. The text stored under message id 2 in MessageDao fills the
 * tip view, and the confirm and close buttons get listeners that receive this activity. Resume and
 * pause are reported to StatAgent, and onResult ignores any response.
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
 * Charge introduction screen.
 */
public class ChargeIntroActivity extends Activity implements ResponseCallback {
	
	private TextView titleView = null;
	private TextView chargeView = null;
	private Button confirmButton = null;
	private Button closeButton = null;
	private String chargeTip = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_charge_intro);
		
		titleView = (TextView)findViewById(R.id.titleBar);
		titleView.setText(R.string.charge_intro);
		
		chargeView = (TextView)findViewById(R.id.tv_charge_tip);
		MessageDao msgdao = new MessageDao(this);
		// When no message 2 is stored, the view keeps the text from the layout.
		chargeTip = msgdao.getMessage(2);
		if(chargeTip != null)
			chargeView.setText(chargeTip);
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.report_view_confirm);
		// Only the confirm button's label and visibility are set here; its action lives in
		// ChargeIntroConfirmListener.
		confirmButton.setOnClickListener(new ChargeIntroConfirmListener(this));
		
		closeButton = (Button)findViewById(R.id.btn_close);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText(R.string.report_view_close);
		closeButton.setOnClickListener(new ChargeIntroCloseListener(this));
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
