/*
 * TextView that also acts as a ResponseCallback. setQuery stores a query string, and onResult
 * leaves the view and its fields untouched.
 */
package com.renneza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renneza.net.ResponseCallback;

public class NumTextView extends TextView implements ResponseCallback{
	
	
	
	public NumTextView(Context context) {
		super(context);
	}

	public NumTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	String suggestion = "";
	/**
	 * Stays null until setQuery is called.
	 */
	String query = null;

	@Override
	public void onResult(String response) {
	}

	public final void setQuery(String num) {
		this.query = num;
	}
}
