/*
 * ProgressDialog whose dismiss catches any Exception from the framework dismiss, so such a failure
 * never reaches callers.
 */
package com.renneza.widget;

import android.app.ProgressDialog;
import android.content.Context;

public final class SafeProgressDialog extends ProgressDialog {

	public SafeProgressDialog(Context context) {
		super(context);
	}

	public final void cancel() {
		super.cancel();
	}

	public final void dismiss() {
		try {
			super.dismiss();
			return;
		} catch (Exception e) {
		}
	}
}
