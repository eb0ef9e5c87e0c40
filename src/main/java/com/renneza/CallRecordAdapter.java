/*
 * Feeds CallLogDetail's list of one number's calls: each OrderRecord becomes a row with an icon
 * chosen by call type, the time relative to now and the duration in seconds. The three icons are
 * read from the owning screen's fields each time a row is drawn.
 */
package com.renneza;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renneza.prefs.OrderRecord;

import java.util.ArrayList;

/**
 * Rows of CallLogDetail: type icon, time and duration of each call with the number.
 */
final class CallRecordAdapter extends BaseAdapter {
	final CallLogDetail owner;
	private Context context;
	private ArrayList records;
	
	CallRecordAdapter(CallLogDetail a, Context cxt, ArrayList list) {
		owner = a;
		context = cxt;
		records = list;
	}
	
	@Override
	public final int getCount() {
		return records.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return records.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so they shift if the list changes.
		return position;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row passed in by the list is reused; only when there is none is a fresh row
		// inflated.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.calllogdetail_item, null);
		}
		// Every item must be an OrderRecord whose date is epoch milliseconds as digits: the date
		// line parses it with Long.parseLong, which throws on null or other text while the row is
		// drawn.
		OrderRecord rec = (OrderRecord) records.get(position);
		ImageView typeView = (ImageView) view.findViewById(R.id.calllogdetail_item_type);
		// Type "1" gets the received icon and "2" the dialed icon; every other value, null
		// included, gets the missed icon.
		if ("1".equals(rec.callType)) {
			typeView.setImageDrawable(owner.iconReceived);
		} else if ("2".equals(rec.callType)) {
			typeView.setImageDrawable(owner.iconDialed);
		} else {
			typeView.setImageDrawable(owner.iconMissed);
		}
		((TextView) view.findViewById(R.id.calllogdetail_item_date)).setText(DateUtils.getRelativeTimeSpanString(
				Long.parseLong(rec.date), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		((TextView) view.findViewById(R.id.calllogdetail_item_duration)).setText(rec.duration + "秒");
		return view;
	}
}
