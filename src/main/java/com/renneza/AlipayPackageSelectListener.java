/*
 * When a package is picked in the Alipay view's spinner, puts the tip for that package's type into
 * the view's status text; selecting nothing leaves the text unchanged.
 */
package com.renneza;

import android.view.View;
import android.widget.AdapterView;

import com.renneza.model.Record;
import com.renneza.prefs.AmountTips;

/**
 * Shows the chosen package's amount tip.
 */
final class AlipayPackageSelectListener implements AdapterView.OnItemSelectedListener {
	final AlipayView view;
	
	AlipayPackageSelectListener(AlipayView v) {
		view = v;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		// The spinner's items must be Record objects, or this cast throws.
		Record item = (Record) parent.getItemAtPosition(position);
		view.statusText.setText(AmountTips.getAmountTip(item.getType(), view.context));
	}
	
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
