/*
 * Turns a message with what 0 into a toast: msg.obj must be the pay result string. Success shows
 * fixed text, and failure shows the result's own message. Any other what code is ignored.
 */
package com.renneza;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renneza.pay.alipay.PayResult;

final class AlipayHandler extends Handler {
	final AlipayView alipayView;
	
	AlipayHandler(AlipayView v) {
		alipayView = v;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			PayResult result = new PayResult((String) msg.obj);
			
			String text = result.isSuccess() ? "支付成功" : result.getMessage();
			Toast.makeText(alipayView.context, text, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
