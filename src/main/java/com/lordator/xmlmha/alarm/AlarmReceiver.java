/*
 * Alarm broadcast receiver. On each alarm it reads the saved treatment info and asks an
 * EmbalmReminder to show the shot-confirmation dialog.
 */
package com.lordator.xmlmha.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.xmlmha.model.EmbalmInfo;
import com.lordator.xmlmha.util.CommonUtils;

/**
 * 修美乐提醒闹钟的广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver {
	EmbalmReminder reminder;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The reminder is created on the first broadcast and then kept for later broadcasts that
		// reach this same receiver object.
		if (reminder == null) {
			reminder = new EmbalmReminder(context);
		}
		EmbalmInfo treatment = CommonUtils.getEmbalmInfo(context);
		reminder.showToEmbalmDialog(treatment);
	}
}
