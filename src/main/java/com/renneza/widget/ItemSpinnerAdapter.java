/*
 * Spinner adapter over a list of Record objects, showing each record's value as its text. A null
 * list counts as zero items. The closed spinner view is gray and vertically centred. Drop-down
 * rows use the platform list layout for ordinary records and the profile_spinner_title layout, in
 * gray, for title records.
 */
package com.renneza.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.renneza.R;
import com.renneza.model.Record;

import java.util.List;

public final class ItemSpinnerAdapter extends BaseAdapter {
	 private List items;
	  private LayoutInflater inflater;

	  public ItemSpinnerAdapter(Context context, List items)
	  {
	    this.inflater = LayoutInflater.from(context);
	    this.items = items;
	  }

	  public final int getCount()
	  {
	    return this.items == null ? 0 : this.items.size();
	  }

	  // Records of type -100 are shown as section titles.
	  public final View getDropDownView(int position, View convertView, ViewGroup parent)
	  {
	    View view = convertView;
	    // With a null list the given convertView is returned unchanged, and it may itself be null.
	    if (this.items != null)
	    {
	      Record record = (Record)this.items.get(position);
	      if (record.getType() != -100)
	      {
	        // A new row is inflated on every call and convertView is never reused, so a recycled
	        // title row is never shown for an ordinary record, or the other way round.
	        view = this.inflater.inflate(17367050, parent, false);
	        TextView textView = (TextView)view.findViewById(16908308);
	        textView.setText(record.getValue());
	      }
	      else
	      {
	        view = this.inflater.inflate(R.layout.profile_spinner_title, parent, false);
	        TextView titleView = (TextView)view.findViewById(R.id.title);
	        titleView.setTextColor(Color.GRAY);
	        titleView.setGravity(Gravity.CENTER_VERTICAL);
	        titleView.setText(record.getValue());
	      }
	    }
	    return view;
	  }

	  public final Object getItem(int position)
	  {
	    return this.items == null ? null : this.items.get(position);
	  }

	  public final long getItemId(int position)
	  {
	    // Every item reports id 0, so ids cannot tell rows apart.
	    return 0L;
	  }

	  public final View getView(int position, View convertView, ViewGroup parent)
	  {
	    View view = convertView;
	    // A view is inflated only when there is no convertView to reuse. Colour and gravity are
	    // set once at inflation, while the text below is refreshed on every call.
	    if ((this.items != null) && (view == null))
	    {
	      view = this.inflater.inflate(17367049, parent, false);
	      TextView textV = (TextView)view.findViewById(16908308);
	      textV.setTextColor(Color.GRAY);
	      textV.setGravity(Gravity.CENTER_VERTICAL);
	    }
	    if (view != null)
	      ((TextView)view.findViewById(16908308)).setText(((Record)this.items.get(position)).getValue());
	    return view;
	  }
}
