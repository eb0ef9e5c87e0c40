/*
 * ArrayAdapter over a String array for spinners, using the platform simple_spinner_item row. The
 * closed view's text is gray and vertically centred, and each drop-down row gets the
 * spinner_dropdown background.
 */
package com.renneza.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renneza.R;

public final class StringSpinnerAdapter extends ArrayAdapter {
	public StringSpinnerAdapter(Context context, String[] objects) {
		super(context, android.R.layout.simple_spinner_item, objects);
	}

	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		view.setBackgroundResource(R.drawable.spinner_dropdown);
		return view;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Styling is applied on every call, so a recycled convertView is styled the same way.
		TextView textV = (TextView) view.findViewById(android.R.id.text1);
		textV.setTextColor(Color.GRAY);
		textV.setGravity(Gravity.CENTER_VERTICAL);
		return view;
	}

}
