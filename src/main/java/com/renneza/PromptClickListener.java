package com.renneza;

import android.view.View;
import android.widget.Toast;

import com.renneza.db.MessageDao;

/**
 * The prompt shows the notice up to its ';'; a tap shows the whole notice.
 */
final class PromptClickListener implements View.OnClickListener {
	final RechargeActivity owner;
	
	PromptClickListener(RechargeActivity r) {
		owner = r;
	}
	
	@Override
	public final void onClick(View v) {
		String msg = new MessageDao(owner).getMessage(0);
		if (msg != null && msg.length() > 0) {
			Toast.makeText(owner, msg.replace(';', '\n'), Toast.LENGTH_LONG).show();
		}
	}
}
