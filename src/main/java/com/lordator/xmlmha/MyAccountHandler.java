/*
 * Calls the account activity's initViews when message 1212 arrives, on the handler's thread, and
 * ignores every other code.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

class MyAccountHandler extends Handler {
	final MyAccountActivity activity;

	MyAccountHandler(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1212:

			activity.initViews();

			break;

		default:
			break;
		}

	}
}
