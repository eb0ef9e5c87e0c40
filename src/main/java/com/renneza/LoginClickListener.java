/*
 * Handles login screen clicks by view id. Two ids hand off to LoginActivity's static register and
 * login methods. The forgot password link checks the typed phone before opening
 * FindPasswordActivity.
 */
package com.renneza;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renneza.prefs.AppConfig;
import com.renneza.setting.activity.FindPasswordActivity;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity owner;
	
	LoginClickListener(LoginActivity l) {
		owner = l;
	}
	
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case 2131427444:
			LoginActivity.openRegister(owner);
			return;
		case 2131427454:
			LoginActivity.login(owner);
			return;
		case R.id.textForgetpwd:
			String str = owner.phoneEdit.getText().toString();
			if (str.length() == 0) {
				Toast.makeText(owner, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Together the two tests accept only exactly 11 characters, of any kind.
			if (str.length() < 11 || str.length() > 11) {
				Toast.makeText(owner, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The phone reaches FindPasswordActivity through the static AppConfig.phoneNumber, not
			// through the intent.
			AppConfig.phoneNumber = str;
			Intent intent = new Intent();
			intent.setClass(owner, FindPasswordActivity.class);
			owner.startActivity(intent);
			return;
		default:
		}
	}
}
