/*
 * Binds recent call records to list rows. Each row shows a title, the number, a relative call time
 * and a call type icon. Each bind also gives the row two new click listeners carrying the record's
 * number, one on the call image and one on the dial image. Rows are recycled through a
 * LatestViewHolder stored as the view's tag, and the icons come from fields on the owning
 * LatestActivity.
 */
package com.renneza;

import android.content.Context;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renneza.prefs.OrderRecord;

import java.util.ArrayList;

final class LatestAdapter extends BaseAdapter {
	final LatestActivity owner;
	final int dayMinutes = 1440;
	Context context;
	private ArrayList items;
	
	public LatestAdapter(LatestActivity a, Context cxt, ArrayList itms) {
		owner = a;
		context = cxt;
		items = itms;
	}
	
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		OrderRecord orderRecord = (OrderRecord) items.get(index);
		View view;
		LatestViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new LatestViewHolder(owner);
			view = LayoutInflater.from(context).inflate(R.layout.contact_list_item_latest, null);
			viewHolder.numberView = (TextView) view.findViewById(2131427441);
			viewHolder.titleView = (TextView) view.findViewById(2131427438);
			viewHolder.timeView = (TextView) view.findViewById(R.id.textContactTime);
			viewHolder.callButton = ((ImageView) view.findViewById(R.id.imageContactCall));
			viewHolder.statusIcon = ((ImageView) view.findViewById(R.id.imageContactFreeCall));
			view.setTag(viewHolder);
		} else {
			viewHolder = (LatestViewHolder) convertView.getTag();
			view = convertView;
		}
		String phone = orderRecord.number;
		// Listeners are rebuilt on every bind, so a recycled row's buttons act on the number it
		// now shows, not the one it held before.
		viewHolder.callButton.setOnClickListener(new LatestCallListener(this, phone));
		// The dial image is not kept in the holder, so it is looked up again on each bind.
		ImageView dialButton = (ImageView) view.findViewById(R.id.imageContactDail);
		dialButton.setOnClickListener(new LatestItemClickListener(this, phone));
		
		// The title falls back from name to number, and then to the sdk_unknow string.
		if (orderRecord.name != null && !orderRecord.name.equals("")) {
			viewHolder.titleView.setText(orderRecord.name);
		} else {
			if (orderRecord.number != null && !orderRecord.number.equals("")) {
				viewHolder.titleView.setText(orderRecord.number);
			} else {
				viewHolder.titleView.setText(owner.getString(R.string.sdk_unknow));
			}
		}
		
		if (orderRecord.number != null && !orderRecord.number.equals("")) {
			viewHolder.numberView.setText(orderRecord.number);
		} else {
			viewHolder.numberView.setText("");
		}
		
		// When date is null or empty the time view is not set, so a recycled row keeps its
		// previous time text.
		if (orderRecord.date != null && !orderRecord.date.equals("")) {
			// date must hold epoch milliseconds as digits, or parseLong throws. The time is shown
			// relative to now at one-minute resolution.
			long callTime = Long.parseLong(orderRecord.date);
			viewHolder.timeView.setText(DateUtils.getRelativeTimeSpanString(
					callTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		}
		
		if (orderRecord.callType != null && !orderRecord.callType.equals("")) {
			// callType values 1, 2 and 3 pick the incoming, outgoing and missed icons. Other numbers
			// leave the icon as it was, and non-numeric text throws.
			int callType = Integer.parseInt(orderRecord.callType);
			if (CallLog.Calls.INCOMING_TYPE == callType) {
				viewHolder.statusIcon.setImageDrawable(owner.incomingIcon);
			} else if (CallLog.Calls.OUTGOING_TYPE == callType) {
				viewHolder.statusIcon.setImageDrawable(owner.outgoingIcon);
			} else if (CallLog.Calls.MISSED_TYPE == callType) {
				viewHolder.statusIcon.setImageDrawable(owner.missedIcon);
			}
		}
		
		// Replaces the number set above. For example, number 555 with callCount 3 shows 555(3).
		if (orderRecord.callCount > 1) {
			viewHolder.numberView.setText(orderRecord.number + "(" + orderRecord.callCount + ")");
		}
		return view;
	}
}
