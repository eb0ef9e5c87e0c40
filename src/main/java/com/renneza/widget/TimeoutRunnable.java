/*
 * Timeout task for TimedProgressDialog: when run, it dismisses the dialog only if the shared
 * showing flag says it is still open.
 */
package com.renneza.widget;

final class TimeoutRunnable implements Runnable
{
  final TimedProgressDialog dialog;

  TimeoutRunnable(TimedProgressDialog timedProgressDialog)
  {
    this.dialog = timedProgressDialog;
  }

  public final void run()
  {
    if (this.dialog.showing)
    {
      this.dialog.showing = false;
      this.dialog.dismiss();
    }
  }
}
