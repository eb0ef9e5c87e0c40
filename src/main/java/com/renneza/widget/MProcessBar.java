/*
 * ProgressBar that, when built from a layout, replaces its indeterminate animation with the
 * mprogress_bar drawable.
 */
package com.renneza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.renneza.R;

public class MProcessBar extends ProgressBar {

	public MProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setIndeterminateDrawable(context.getResources().getDrawable(
				R.drawable.mprogress_bar));
	}
}
