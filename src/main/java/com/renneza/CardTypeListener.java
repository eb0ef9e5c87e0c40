package com.renneza;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen card type: its position in recharge_card_type_entries (0 none, 1 China Mobile,
 * 2 China Unicom).
 */
final class CardTypeListener implements AdapterView.OnItemSelectedListener {
	final CardpayView view;
	
	CardTypeListener(CardpayView v) {
		view = v;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		view.cardType = position;
	}
	
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
