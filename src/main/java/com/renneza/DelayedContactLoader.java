package com.renneza;

import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Posted by the application at start: queries the phone numbers of the contacts through the
 * application's ContactQueryHandler.
 */
final class DelayedContactLoader implements Runnable {
	final RealCallApplication app;

	DelayedContactLoader(RealCallApplication app) {
		this.app = app;
	}

	@Override
	public final void run() {
		app.contactQueryHandler.startQuery(0, null, Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
	}
}
