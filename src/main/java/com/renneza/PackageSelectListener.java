/*
 * When a package is chosen in the card charge view, stores its position in the view's packageIndex
 * and shows the tip for the package's type in its status text.
 */
package com.renneza;

import android.view.View;
import android.widget.AdapterView;

import com.renneza.model.Record;
import com.renneza.prefs.AmountTips;

/**
 * Keeps the chosen package's position and shows its amount tip.
 */
final class PackageSelectListener implements AdapterView.OnItemSelectedListener {
	final CardpayView view;
	
	PackageSelectListener(CardpayView v) {
		view = v;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		view.packageIndex = position;
		// The spinner's items must be Record objects, or this cast throws.
		Record item = (Record) parent.getItemAtPosition(position);
		view.statusText.setText(AmountTips.getAmountTip(item.getType(), view.context));
	}
	
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
