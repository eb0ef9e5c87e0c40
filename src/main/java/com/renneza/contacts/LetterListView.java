/*
 * Vertical index strip that draws # and A to Z in equal-height rows and reports the row under the
 * finger to an OnLetterSelectedListener. dispatchTouchEvent maps the touch Y position to a row
 * index and stores it in selectedIndex. It also sets touched and calls invalidate, so onDraw
 * shades the background and highlights that row. Lifting the finger clears both. The listener
 * fires only when the row changes, so sliding within one row reports it once.
 */
package com.renneza.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义A-Z控件
 * 
 */
public class LetterListView extends View {

	/**
	 * The order of this array sets both the drawing order and the touch mapping, and its length
	 * divides the height into rows.
	 */
	private String[] letters;
	private OnLetterSelectedListener listener;
	/**
	 * A value of -1 means no row is highlighted; any other value is an index into letters.
	 */
	private int selectedIndex;
	private Paint paint;
	private boolean touched;
	private int textSize;

	public LetterListView(Context context) {
		super(context);
		letters = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z" };
		selectedIndex = -1;
		paint = new Paint();
		touched = false;
		textSize = 30;
	}

	public LetterListView(Context context, AttributeSet attr) {
		super(context, attr);
		letters = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z" };
		selectedIndex = -1;
		paint = new Paint();
		touched = false;
		textSize = 30;
	}

	public LetterListView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		letters = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z" };
		selectedIndex = -1;
		paint = new Paint();
		touched = false;
		textSize = 30;
	}

	/**
	 * The new size takes effect on the next onDraw, which invalidate schedules.
	 */
	public final void setTextSize(int tSize) {
		this.textSize = tSize;
		invalidate();
	}

	public final void setOnLetterSelectedListener(OnLetterSelectedListener l) {
		listener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedindex = selectedIndex;
		final OnLetterSelectedListener listener = this.listener;
		// The row is the fraction of the height times 27, truncated. With a height of 540 and a y
		// of 100, 100/540*27 = 5.0, which gives index 5, the letter E. Values outside 0..26, such
		// as a y past the bottom edge, are rejected below.
		final int c = (int) (y / getHeight() * letters.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 触动点对应了另一个有效字母的区域时通知监听器，否则不消费该事件
			if (oldSelectedindex != c && listener != null && c >= 0 && c < letters.length) {
					touched = true;
				listener.onLetterSelected(letters[c]);
				selectedIndex = c;
				invalidate();
			} else {
				// Returning false leaves the event unconsumed. This covers repeated moves within
				// the same row and every touch when no listener is set.
				return false;
			}
			break;
		// Lifting the finger clears the highlight and the shading without notifying the listener.
		case MotionEvent.ACTION_UP:
			touched = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		// This is reached after a handled row change, after ACTION_UP, and for any other action,
		// which changes no state.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touched) {// 如果手指按下为黑色半透明
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		final int height = getHeight();
		final int width = getWidth();
		// This is integer division: a height of 550 gives 20-pixel rows and leaves 10 pixels blank
		// at the bottom.
		final int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);// 设置是否为粗体文字
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The text baseline sits at the bottom of row i, so with 20-pixel rows, row 0 is drawn
			// at y = 20.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting clears the fake-bold flag set for the selected row so it does not carry
			// over to later letters; the loop sets the other properties again on each pass.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent mot) {
		return super.onTouchEvent(mot);
	}
}
