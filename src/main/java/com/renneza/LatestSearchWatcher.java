/*
 * Filters LatestActivity's recent call list as the search text changes. It swaps between an
 * adapter over matching records and the activity's default adapter, and records which one is shown
 * in listMode.
 */
package com.renneza;

import android.text.Editable;
import android.text.TextWatcher;

import com.renneza.prefs.OrderRecord;

final class LatestSearchWatcher implements TextWatcher {
	final LatestActivity owner;
	
	LatestSearchWatcher(LatestActivity l) {
		owner = l;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Matching is a case-sensitive substring test on number, so every record must have a
		// non-null number.
		if (s.length() != 0) {
			// The filtered list is cleared and rebuilt on each change, so it holds no matches from
			// earlier text.
			owner.filteredRecords.clear();
			for (int i = 0; i < owner.allRecords.size(); i++) {
				OrderRecord record = (OrderRecord) owner.allRecords.get(i);
				if (record.number.contains(s)) {
					owner.filteredRecords.add(record);
				}
			}
			LatestAdapter adapter = new LatestAdapter(owner, owner, owner.filteredRecords);
			owner.setListAdapter(adapter);
			owner.listMode = 1;
		} else {
			owner.setListAdapter(owner.defaultAdapter);
			owner.listMode = 0;
		}
	}
}
