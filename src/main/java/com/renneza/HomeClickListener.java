/*
 * Routes home screen button clicks by view id. Two ids open other activities, one switches
 * RealCallActivity to its recent calls tab, and two request user info. Any other id does nothing.
 */
package com.renneza;

import android.content.Intent;
import android.view.View;

import com.renneza.setting.activity.NewFavourableActivity;

final class HomeClickListener implements View.OnClickListener {
	final HomeActivity owner;
	
	HomeClickListener(HomeActivity h) {
		owner = h;
	}
	
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.textbutton_newfavourable:
			Intent intent = new Intent();
			intent.setClass(owner, NewFavourableActivity.class);
			owner.startActivity(intent);
			break;
		case R.id.textbutton_attendance2:
			RealCallActivity.getInstance().clickRecentCallsTab();
			break;
		case R.id.textbutton_call:
			intent = new Intent();
			intent.setClass(owner, ContactsActivity.class);
			owner.startActivity(intent);
			break;
		// The refresh view and the first attendance button share this request.
		case R.id.refresh:
		case R.id.textbutton_attendance1:
			owner.requestUserInfo();
			break;
		default:
		}
	}
}
