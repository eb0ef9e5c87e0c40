/*
 * Opens contact details for a tapped list row. It takes the name and number from the text shown in
 * the row's ContactViewHolder, not from adapter data. Rows that lack a holder, or either of the
 * two views, are ignored.
 */
package com.renneza;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsActivity owner;
	
	ContactItemClickListener(ContactsActivity c) {
		owner = c;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();
		if (viewHolder != null) {
			if (viewHolder.nameView != null && viewHolder.numberView != null) {
				String name = viewHolder.nameView.getText().toString();
				String number = viewHolder.numberView.getText().toString();
				owner.openContactDetail(name, number);
			}
		}
	}
}
