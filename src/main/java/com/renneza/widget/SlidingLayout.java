/*
 * SlidingDrawer that reacts only to gestures starting over its content view, and sizes itself as
 * the handle stacked on the content. onInterceptTouchEvent turns the touch into screen
 * coordinates, tests it against the content's hit rectangle and stores the outcome in
 * touchAllowed. onTouchEvent forwards to the drawer only while that flag is set. setContentId must
 * be called first, because a zero contentId rejects every touch.
 */
package com.renneza.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

public class SlidingLayout extends SlidingDrawer {

	private int contentId;
	private int handleId;
	private int[] locations;
	
	private boolean touchAllowed; 
	
	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void setHandleId() {
	    this.handleId = 2131427430;
	  }

	public final void setLocations(int[] locations) {
		this.locations = locations;
	}

	public final void setContentId() {
		this.contentId = 2131427432;
	}

	// Only touches that land on the content view are intercepted.
	@Override	
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Reset on each intercepted event, so an earlier allowed gesture cannot carry over into a
		// new one.
		this.touchAllowed = false;
		int[] location = new int[2];
		int x = (int) event.getX();
		int y = (int) event.getY();		
		getLocationOnScreen(location);
		// Event coordinates are relative to this view, and adding its screen origin moves them
		// into screen space; for example, a touch at (10, 20) in a view whose origin is (0, 300)
		// becomes (10, 320).
		x += location[0];
		y += location[1];
		if (this.contentId != 0) {
			View content = findViewById(this.contentId);
			Rect contentRect = new Rect();
			location = new int[2];
			if ((content.getParent() instanceof View)) {
				((View) content.getParent()).getLocationOnScreen(location);
			} else {
				content.getLocationOnScreen(location);
			}
			// The hit rectangle is in parent coordinates, so it is offset by the parent's screen
			// origin before comparing it with the screen-space touch.
			content.getHitRect(contentRect);
			contentRect.offset(location[0], location[1]);
			if (contentRect.contains(x, y)) {
				this.touchAllowed = true;
				return super.onInterceptTouchEvent(event);
			}
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Both dimensions need a bound, because the content height is derived from the available
		// height.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED)
			throw new RuntimeException("unspecified");
		View handle = getHandle();
		View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);		
		// The content gets whatever height is left under the handle; for example, 800 px available
		// with a 60 px handle leaves 740 px for the content.
		int handleTopPosition = heightSpecSize - handle.getMeasuredHeight();
		content.measure(widthMeasureSpec, MeasureSpec
				.makeMeasureSpec(handleTopPosition, heightSpecMode));		
		int heightSize = handle.getMeasuredHeight()
				+ content.getMeasuredHeight();
		// The measured width is the wider of the content and the handle.
		int widthSize = content.getMeasuredWidth();
		if (handle.getMeasuredWidth() > widthSize)
			widthSize = handle.getMeasuredWidth();
		this.setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Without a permitted intercept the event is reported as unhandled and the drawer never
		// sees it.
		if (this.touchAllowed)
			handled = super.onTouchEvent(event);
		return handled;
	}

}
