/*
 * Dismissible message banner built as a RelativeLayout. The constructor inflates msg_view into
 * itself. onFinishInflate then looks up the text and close views and registers this class as their
 * click listener, and a click on the close view hides the whole banner. setMessage relies on that
 * lookup having run first.
 */
package com.renneza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renneza.R;

public class MsgPromptActivity extends RelativeLayout implements View.OnClickListener {
	
	private Context context;
	/**
	 * Makes sure onFinishInflate looks up views and attaches listeners only once.
	 */
	private boolean initialized= false;
	
	private TextView messageView;
	private ImageView closeButton;
	
	public MsgPromptActivity(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.msg_view, this, true);
	}
	public final void setMessage(String message)
	  {
	    // A null message leaves the current text in place.
	    if (message != null)
	      this.messageView.setText(message);
	  }
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_recommend:
			setVisibility(View.GONE);
			break;
		// The open_recommend view also reports clicks here, but lands in this branch, which does
		// nothing.
		default:
			break;
		}
	}
	   protected void onFinishInflate()
	    {
	      super.onFinishInflate();
	      if (!this.initialized)
	      {
	        this.initialized = true;
	        this.messageView = (TextView)findViewById(R.id.msg_txt);
	        this.closeButton = (ImageView)findViewById(R.id.close_recommend);
	        this.closeButton.setOnClickListener(this);
	        findViewById(R.id.open_recommend).setOnClickListener(this);
	      }
	    }

}
