// Stand-in for the Alipay SDK (a billing service that is not rebuilt): no payment is made.
// pay() answers unpaid (6001) unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public final class PayTask {
	private static volatile boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
