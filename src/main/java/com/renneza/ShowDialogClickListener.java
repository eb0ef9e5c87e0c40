package com.renneza;

import android.app.AlertDialog;
import android.view.View;

import com.renneza.prefs.AppConfig;

/**
 * Asks before deleting the shown contact. OK runs DeleteContactListener on the name in
 * AppConfig.deletedContactName.
 */
final class ShowDialogClickListener implements View.OnClickListener {
	final ContactDetail detail;
	
	ShowDialogClickListener(ContactDetail c) {
		detail = c;
	}
	
	@Override
	public final void onClick(View v) {
		AppConfig.deletedContactName = AppConfig.contactName;
		new AlertDialog.Builder(detail)
				.setMessage("确定删除联系人 " + AppConfig.contactName + " 吗？")
				.setPositiveButton(R.string.confirm, new DeleteContactListener(this))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
