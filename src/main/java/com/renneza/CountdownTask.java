package com.renneza;

import java.util.TimerTask;

/**
 * One tick of the registration countdown, each second: handed to the screen's handler.
 */
final class CountdownTask extends TimerTask {
	final RegistActivity owner;

	CountdownTask(RegistActivity r) {
		owner = r;
	}

	@Override
	public final void run() {
		owner.handler.sendEmptyMessage(0);
	}
}
