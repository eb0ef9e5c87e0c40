/*
 * ListView with a touch-interception override; every event, including a down press, still goes
 * through ListView's own interception.
 */
package com.renneza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			pointToPosition(x, y);

			break;
		}
		// The result comes only from ListView, so this override never changes which gestures the
		// list intercepts.
		return super.onInterceptTouchEvent(ev);
	}

}
