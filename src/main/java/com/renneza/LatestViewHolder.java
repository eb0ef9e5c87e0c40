/*
 * Holds one recent call row's views so LatestAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.renneza;

import android.widget.ImageView;
import android.widget.TextView;

public final class LatestViewHolder {
	final LatestActivity owner;
	public ImageView callButton;
	public TextView numberView;
	public TextView timeView;
	public TextView titleView;
	public ImageView statusIcon;
	
	public LatestViewHolder(LatestActivity l) {
		owner = l;
	}
}
