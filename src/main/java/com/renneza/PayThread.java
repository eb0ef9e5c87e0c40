package com.renneza;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the signed order through the Alipay SDK and posts its result string to the view's handler
 * (what 0).
 */
final class PayThread extends Thread {
	final AlipayView view;
	final String orderInfo;
	
	PayThread(AlipayView v, String info) {
		view = v;
		orderInfo = info;
	}
	
	@Override
	public final void run() {
		String result = new PayTask((Activity) view.context).pay(orderInfo, true);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		view.handler.sendMessage(msg);
	}
}
