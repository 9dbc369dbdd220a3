/*
 * Logs every broadcast it receives. Only for the action "333" does it tell the tips adapter that
 * its data changed, so the views bound to it redraw.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NetworkChangeReceiver extends BroadcastReceiver { // 网络变化侦听类
	final HealthTipsActivity activity;

	NetworkChangeReceiver(HealthTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("short", "ConnectionChangeReceiver----mobNetInfo");
		if (intent.getAction().equals("333")) {
			activity.tipAdapter.notifyDataSetChanged();
		}
	}
}
