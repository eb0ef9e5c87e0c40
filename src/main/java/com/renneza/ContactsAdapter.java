/*
 * Backs the contacts list. The constructor builds the owner's letter index from the sorted list,
 * and getView binds each row, showing a letter header only on the first row of its run. The index
 * lives in the ContactsActivity fields indexMap and sections, which LetterSelectListener also
 * reads to jump to a letter. Row data comes from the owner's filteredContacts when that list is
 * non-empty, and from allContacts otherwise.
 */
package com.renneza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renneza.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ContactsAdapter extends BaseAdapter {
	final ContactsActivity owner;
	private LayoutInflater inflater;
	private List filteredContacts = new ArrayList();
	private List contacts;
	
	public ContactsAdapter(ContactsActivity c, Context context, List list) {
		owner = c;
		inflater = LayoutInflater.from(context);
		contacts = list;
		// Both index fields are replaced on each construction, so they describe the list of the
		// most recently built adapter.
		c.indexMap = new HashMap();
		c.sections = new String[list.size()];
		
		if (contacts.size() > 0) {
			String lastLetter = "";
			int max = list.size();
			for (int i = 0; i < max; i++) {
				String letter = ContactsActivity.getFirstLetter(((ContactInfo) list.get(i)).getSortKey());
				// A row whose key yields an empty letter gets no indexMap entry and keeps a null
				// sections slot.
				if (!"".equals(letter)) {
					// A position is recorded only when the letter changes, so each letter maps to
					// the start of its run: keys A, A, B give A at 0 and B at 2. A letter that
					// comes back after another run is overwritten with its later start.
					if (!lastLetter.equals(letter)) {
						c.indexMap.put(letter, Integer.valueOf(i));
						lastLetter = letter;
					}
					c.sections[i] = letter;
				}
			}
		}
	}
	
	@Override
	public final int getCount() {
		return contacts == null ? 0 : contacts.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}
	
	@Override
	public final long getItemId(int id) {
		return id;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ContactInfo contactInfo = null;
		// getCount and getItem use the list passed to the constructor, while rows here are read
		// from the owner's lists.
		if (owner.filteredContacts.isEmpty()) {
			contactInfo = (ContactInfo) owner.allContacts.get(position);
		} else {
			contactInfo = (ContactInfo) owner.filteredContacts.get(position);
		}
		String sortKey = contactInfo.getSortKey();
		String letter = ContactsActivity.getFirstLetter(sortKey);
		
		ContactViewHolder viewHolder = null;
		// A new row inflates the layout and stores its views in a holder tag, and a recycled row
		// reuses that tag.
		if (view == null) {
			viewHolder = new ContactViewHolder(owner);
			view = inflater.inflate(R.layout.contact_list_item, null);
			viewHolder.letterView = ((TextView) view.findViewById(R.id.textContactName));
			viewHolder.nameView = ((TextView) view.findViewById(R.id.textContactPhone));
			viewHolder.numberView = ((TextView) view.findViewById(R.id.textContactType));
			viewHolder.avatarView = ((ImageView) view.findViewById(R.id.imageContactAvatar));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) view.getTag();
		}
		viewHolder.letterView.setText(letter);
		
		// The header letter shows only on the row where its key's run starts.
		if (owner.indexMap.containsKey(letter)) {
			Integer integer = (Integer) owner.indexMap.get(letter);
			if (integer.intValue() == position) {
				viewHolder.letterView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.letterView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.letterView.setVisibility(View.GONE);
		}
		// ContactItemClickListener reads these two views back as name and number.
		viewHolder.nameView.setText(contactInfo.getName());
		viewHolder.numberView.setText(contactInfo.getNumber());
		viewHolder.avatarView.setImageBitmap(contactInfo.getPhoto());
		return view;
	}
}
