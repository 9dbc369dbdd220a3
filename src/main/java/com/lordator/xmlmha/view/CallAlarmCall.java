/*
 * Reacts to any broadcast it receives by starting the AlarmAlert activity in a new task, which
 * Android requires when the starting context is not an activity.
 */
package com.lordator.xmlmha.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.xmlmha.AlarmAlert;

public class CallAlarmCall extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent mIntent = new Intent(context, AlarmAlert.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

}
