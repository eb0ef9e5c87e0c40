package com.renneza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renneza.net.ResponseCallback;

public class NumTextView extends TextView implements ResponseCallback{
	
	
	
	public NumTextView(Context paramContext) {
		super(paramContext);
	}

	public NumTextView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public NumTextView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	String suggestion = "";
	/**
	 * Null until setQuery is first called.
	 */
	String query = null;

	@Override
	public void onResult(String paramString) {
	}

	/**
	 * Keeps the number as given, null included, so it can be read back from query.
	 */
	public final void setQuery(String num) {
		this.query = num;
		num = "http://www.youdao.com/smartresult-xml/search.s?type=mobile&q="
				+ this.query;
	}
}
