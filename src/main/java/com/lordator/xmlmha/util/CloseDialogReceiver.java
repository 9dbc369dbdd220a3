/*
 * Receiver registered by CloseDialogWatcher that passes the broadcast on to the watcher's
 * listener, which it reads through the watcher on every broadcast.
 */
package com.lordator.xmlmha.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 按广播中的reason区分：homekey为按HOME键，recentapps为长按HOME键
 */
class CloseDialogReceiver extends BroadcastReceiver {

	private final CloseDialogWatcher watcher;

	CloseDialogReceiver(CloseDialogWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		// Broadcasts with no reason, or with any other reason, are ignored.
		if (reason == null) {
			return;
		}
		if (reason.equals("homekey")) {
			watcher.listener.onSystemDialogOpened();
		} else if (reason.equals("recentapps")) {
			watcher.listener.onSystemDialogClosed();
		}
	}
}
