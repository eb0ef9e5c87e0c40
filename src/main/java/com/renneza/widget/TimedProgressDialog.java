/*
 * ProgressDialog that closes itself after a timeout. showWithTimeout shows it, sets the showing
 * flag and schedules a TimeoutRunnable on a Handler. dismiss clears the flag and removes that
 * pending task, and the runnable dismisses only while the flag is still set. onCreate installs the
 * progress_dialog layout.
 */
package com.renneza.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.renneza.R;

public final class TimedProgressDialog extends ProgressDialog{

	private Runnable timeoutTask = new TimeoutRunnable(this);
	/**
	 * Delay before the automatic dismiss, in milliseconds.
	 */
	private long timeoutMillis = DateUtils.MINUTE_IN_MILLIS;
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the dialog, and
	 * the timeout runs on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Shared with TimeoutRunnable, which checks it before dismissing.
	 */
	boolean showing = false;private TextView messageView;

	
	public TimedProgressDialog(Context context) {
		super(context);
	}
	
	  // Shows the dialog and dismisses it automatically after the timeout.
	  public final void showWithTimeout()
	  {
	    super.show();
	    this.showing = true;
	    // The back key can no longer cancel the dialog once it is shown this way.
	    setCancelable(false);
	    this.handler.postDelayed(this.timeoutTask, this.timeoutMillis);
	  }
	  
	  public final void dismiss()
	  {
	    super.dismiss();
	    this.showing = false;
	    this.handler.removeCallbacks(this.timeoutTask);
	  }

	  protected final void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.progress_dialog);
	    this.messageView = ((TextView)findViewById(R.id.message));
	  }

}
