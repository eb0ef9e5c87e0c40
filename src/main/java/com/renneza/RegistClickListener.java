/*
 * Drives the registration steps from the buttons: sending the code and finishing each start an
 * HttpTask whose reply goes to RegistActivity, and currentStep records which of the two requests
 * is pending. Both need RegistActivity.checkPhoneNumber to pass first.
 */
package com.renneza;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renneza.net.HttpTask;
import com.renneza.net.RequestBuilder;

/**
 * Click handler for the registration screen: back, service terms, send code and finish.
 */
final class RegistClickListener implements View.OnClickListener {
	final RegistActivity owner;

	RegistClickListener(RegistActivity r) {
		owner = r;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			owner.finish();
			return;
		// This case shows the service terms in a dialog whose only button closes it.
		case 2131427536:
			new AlertDialog.Builder(owner).setTitle(R.string.service_terms_title)
					.setMessage(R.string.service_terms).setPositiveButton(R.string.confirm, null).show();
			return;
		case R.id.buttonSendSms:
			if (RegistActivity.checkPhoneNumber(owner)) {
				// Set before the request goes out, so the pending step is known when the reply
				// comes back.
				owner.currentStep = owner.typeSend;
				// The send button stays hidden while the countdown runs; RegistHandler shows it
				// again at 0.
				owner.sendCodeButton.setVisibility(View.GONE);
				owner.countdownText.setText(owner.getString(R.string.regist_countdown, owner.countdownLeft));
				owner.countdownText.setVisibility(View.VISIBLE);
				RegistActivity.startCountdown(owner);
				new HttpTask(owner, "http://service.example/api/user/sendcode", "GET", owner)
						.execute("Cmd=101&PhoneNum=" + owner.phoneNumber);
			}
			return;
		case R.id.buttonFinish:
			if (RegistActivity.checkPhoneNumber(owner)) {
				String code = ((EditText) owner.findViewById(R.id.editSmsCode)).getText().toString();
				// An empty code stops here with a toast; no request is sent and currentStep is
				// left unchanged.
				if (code.length() == 0) {
					Toast.makeText(owner, "验证码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				owner.currentStep = owner.typeVerify;
				owner.loadingDialog.showWithTimeout();
				new HttpTask(owner, "http://service.example/api/user/register", "GET", owner)
						.execute(RequestBuilder.buildRegisterRequest(owner.phoneNumber, owner.password, code));
			}
			return;
		default:
		}
	}
}
