/*
 * Sets and cancels a single wake-up alarm that fires AlarmReceiver. Both methods build the same
 * broadcast PendingIntent, so a cancel clears what scheduleAlarm set.
 */
package com.lordator.xmlmha.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lordator.xmlmha.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 
 * 打针提醒闹钟调度器
 */
public class AlarmScheduler {

	private Context context;

	public AlarmScheduler(Context ctx) {
		context = ctx;
	}

	public void scheduleAlarm(Date date) {
		try {
			Intent intentToFire = new Intent(context, AlarmReceiver.class);
			// Request code 0 and an identical intent make every call resolve to the same
			// PendingIntent, so a new schedule replaces any earlier one instead of adding a second
			// alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					intentToFire, 0);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(date.getTime());
			// Changing the calendar's time zone does not move its instant, so getTimeInMillis
			// below still equals date.getTime().
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP fires at the given wall-clock instant and wakes the device if it is
			// asleep.
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					pendingIntent);
		} catch (Exception e) {
			CommonUtils.logError(AlarmScheduler.class, "resiterAlarm", e);
		}
	}

	/**
	 * 取消提醒闹钟
	 */
	public void cancelAlarm() {
		try {
			Intent intentToFire = new Intent(context, AlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					intentToFire, 0);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// Cancels whatever alarm matches this PendingIntent. Failures here are swallowed
			// without logging.
			am.cancel(pendingIntent);
		} catch (Exception e) {
		}
	}
}
