/*
 * Schedules one follow-up reminder alarm per start. onStartCommand reads the requestCodeFollowUp
 * time, the followUpID, the lead-time label stored under followUpID + "ttime4" and the dateTime
 * extra. It calls scheduleAlarm only when requestCodeFollowUp is present. scheduleAlarm subtracts
 * the lead time, moves a past time one day ahead and sets a one-shot RTC_WAKEUP alarm for
 * AlarmalertCallTimePickBroadcast. The request code derived from requestCodeFollowUp is the one
 * that receiver rebuilds to cancel the alarm.
 */
package com.lordator.xmlmha.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.lordator.xmlmha.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 绑定提醒service
 */
public class RemindAddService extends Service {
	/**
	 * Minute-precision pattern for both the request code time and the alarm time; onCreate sets it
	 * before any onStartCommand runs.
	 */
	private SimpleDateFormat sdf;
	private String followUpID;
	/** The alarm's request code, from the reminder's Alarm value as the cancel broadcast has it. */
	private int alarmRequestCode;

	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化格式化字符串
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/**
	 * After a START_STICKY restart the intent can be null; getStringExtra then throws, the outer
	 * catch logs it, and nothing is scheduled.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		SharedPreferences preferences4 = RemindAddService.this
				.getSharedPreferences("followUpID_SP", MODE_PRIVATE);
		try {
			// Scheduling happens only when this extra is present. Its value, parsed, gives the
			// request code that AlarmalertCallTimePickBroadcast cancels the alarm by.
			String alaramDate4 = intent.getStringExtra("requestCodeFollowUp");
			try {
				followUpID = intent.getStringExtra("followUpID");
				// Without the extra, the last ID saved under followUpIDSP is used, or "" if none.
				if (followUpID == null) {
					followUpID = preferences4.getString("followUpIDSP", "");
				}

			} catch (Exception e) {
			}

			SharedPreferences preferences9 = RemindAddService.this
					.getSharedPreferences("ttime4", MODE_PRIVATE);
			// A missing label gives "", which matches no branch in scheduleAlarm, so no alarm is
			// set.
			String ttime4 = preferences9.getString(followUpID + "ttime4", "");

			String dateString = intent.getStringExtra("dateTime");

			Log.d("short", "reminadServiceSetDate=" + dateString);

			if (alaramDate4 != null) {
				try {
					// If parsing fails, alarmRequestCode keeps its previous value, which is 0 on a
					// fresh instance, and scheduling still goes ahead.
					alarmRequestCode = (int) sdf.parse(alaramDate4).getTime();

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// 设置AlarmManager
				scheduleAlarm(ttime4, followUpID, dateString);
			}

		} catch (Exception e) {
			e.getMessage();
			Log.d("eror", "RemindAddService--onStartCommand" + e.toString()
					+ e.getMessage());
		}

		// START_STICKY asks the system to restart the service if it is killed.
		return Service.START_STICKY;
	}

	/**
	 * Empty; the overridden onStartCommand does not call it.
	 */
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	/**
	 * 设置AlarmManager
	 */
	private void scheduleAlarm(String ttime4, String bfID, String messageAlaram) {

		// 初始化Intent
		Intent alaramIntent = new Intent(getApplicationContext(),
				AlarmalertCallTimePickBroadcast.class);

		// 分隔字符串，拼接requestCode
		Date date = null;
		try {
			// If dateTime is missing or malformed, date stays null and no alarm is set.
			date = sdf.parse(messageAlaram);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (date != null) {
			// Date's deprecated getters give the year since 1900, a 0-based month and the weekday
			// (not the day of month). For example, Tue 2024-03-05 09:07 gives
			// "124"+"2"+"2"+"9"+"7" = 1242297; it is only logged.
			String dateRequestCode = date.getYear() + "" + date.getMonth() + ""
					+ date.getDay() + "" + date.getHours() + ""
					+ date.getMinutes();

			Log.d("short", "dateRequestCode==" + dateRequestCode);

			// Equal request code plus an Intent for the same receiver makes FLAG_UPDATE_CURRENT
			// reuse the PendingIntent with new extras, and AlarmManager.set replaces any alarm
			// already set with it.
			int requestCode = alarmRequestCode;
			// 装载三个值
			alaramIntent.putExtra("followUpID", bfID);
			alaramIntent.putExtra("alaramDate", messageAlaram);
			alaramIntent.putExtra("ttime4", ttime4);

			// 获取PendingIntent
			PendingIntent pendingIntent109 = PendingIntent.getBroadcast(
					getApplicationContext(), requestCode, alaramIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(date);
			// The lists set BaseActivity.calendar to each reminder's own time before starting this
			// service, so it is set back to now for the checks below.
			BaseActivity.calendar.setTimeInMillis(System.currentTimeMillis());

			if (ttime4.equals("无")) {

				// If the computed time is earlier than BaseActivity.calendar, the alarm
				// moves forward exactly one day. It does not loop until the time is in the future.
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}
				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				Log.d("short", "时间=" + date.getTime() + "---followUpID="
						+ bfID + "---requestCode=" + requestCode);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}
			// No offset, so this behaves like 无.
			if (ttime4.equals("事件发生时")) {
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}

				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}
			// 300 s is five minutes. Example: a reminder at 09:30 started at 09:27 gives 09:25,
			// which is past, so the alarm is set for 09:25 the next day.
			if (ttime4.equals("5分钟前")) {
				calendar1.add(Calendar.SECOND, -300);
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}

				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}
			if (ttime4.equals("15分钟前")) {
				calendar1.add(Calendar.SECOND, -15 * 60);
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}

				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}
			if (ttime4.equals("30分钟前")) {
				calendar1.add(Calendar.SECOND, -30 * 60);
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}
				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}
			if (ttime4.equals("1小时前")) {
				calendar1.add(Calendar.SECOND, -1 * 60 * 60);
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}

				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}
			if (ttime4.equals("2小时前")) {
				calendar1.add(Calendar.SECOND, -2 * 60 * 60);
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}

				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}
			if (ttime4.equals("1天前")) {
				calendar1.add(Calendar.SECOND, -60 * 60 * 24);
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}

				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}
			// 172,800 s is two days; if that lies in the past, only one day is added back, leaving
			// the alarm one day before the reminder.
			if (ttime4.equals("2天前")) {
				calendar1.add(Calendar.SECOND, -2 * 60 * 60 * 24);
				if (BaseActivity.calendar.getTimeInMillis() > calendar1
						.getTimeInMillis()) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
				}

				// 注册一个AlarmManager
				AlarmManager am4 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am4.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent109);

			}

		}

	}

}
