package com.lordator.xmlmha.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.xmlmha.view.PlayMusic;

/**
 * 提醒广播，enter()停止播放提醒音乐
 */
public class AlarmalertCallBroadcast extends BroadcastReceiver {

	/**
	 * Only enter() reads this field, and this class never assigns it, so enter() does nothing
	 * unless something else sets it.
	 */
	private Context context;

	@Override
	public void onReceive(Context arg0, Intent arg1) {
	}

	/**
	 * Stops the PlayMusic service that plays the reminder sound. It needs a stored context,
	 * because it is called outside onReceive.
	 */
	public void enter() {
		if (context != null) {
			Intent intent2 = new Intent(context, PlayMusic.class);
			context.stopService(intent2);
		}

	}

}
