/*
 * Registers with just the phone number and password: once checkPhoneNumber passes, the step is
 * reset, a loading dialog shows and the register request goes out with an empty verification code.
 */
package com.renneza;

import android.view.View;

import com.renneza.net.HttpTask;
import com.renneza.net.RequestBuilder;

/**
 * Click handler for registering with the phone's own number: back and finish.
 */
final class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity2 owner;

	RegisterClickListener(RegisterActivity2 r) {
		owner = r;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			owner.finish();
			return;
		case R.id.buttonFinish:
			// A failed check sends nothing.
			if (RegisterActivity2.checkPhoneNumber(owner)) {
				RegisterActivity2.resetStep(owner);
				owner.loadingDialog.showWithTimeout();
				new HttpTask(owner, "http://service.example/api/user/register", "GET", owner)
						.execute(RequestBuilder.buildRegisterRequest(owner.phoneNumber, owner.password, ""));
			}
			return;
		default:
		}
	}
}
