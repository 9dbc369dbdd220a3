/*
 * Registers a receiver for the close-system-dialogs broadcast and passes its events to one
 * listener. setListener should come before start, because the receiver calls the listener
 * directly.
 */
package com.lordator.xmlmha.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听系统对话框关闭广播（ACTION_CLOSE_SYSTEM_DIALOGS），以得知HOME键被按下
 */
public class CloseDialogWatcher {

	private final Context context;
	private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	CloseDialogListener listener;
	private final BroadcastReceiver receiver = new CloseDialogReceiver(this);

	public CloseDialogWatcher(Context context) {
		this.context = context;
	}

	public void setListener(CloseDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始监听
	 */
	public void start() {
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 停止监听
	 */
	public void stop() {
		// stop must match an earlier start; unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		context.unregisterReceiver(receiver);
	}
}
