/*
 * Receives the follow-up reminder alarms that RemindAddService sets and decides whether to ring.
 * When BaseActivity.reminderEnabled is false, a broadcast carrying requestCodeFollowUp cancels the
 * matching alarm and stops RemindAddService. When it is true, the lead-time label in ttime4
 * selects a branch that subtracts that offset from the reminder time and compares the result with
 * the current minute. On a match it starts PlayMusic, shows a CustomDialog titled from
 * Remind_TitleNameUtil and wakes the screen, and the dialog later calls enter() to stop the music.
 */
package com.lordator.xmlmha.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.view.PlayMusic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 随访提醒广播
 */
public class AlarmalertCallTimePickBroadcast extends BroadcastReceiver {
	/**
	 * Set on each onReceive so that enter(), called later by the dialog, stops PlayMusic with the
	 * same context; it is null until the first broadcast arrives.
	 */
	private Context context;

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		context = arg0;

		// followUpID, ttime4 and alaramDate are the extras RemindAddService.scheduleAlarm puts on
		// the alarm: the reminder key, the lead-time label and the reminder time as yyyy-MM-dd
		// HH:mm.
		String followUpID = arg1.getStringExtra("followUpID");
		String strRepeat = arg1.getStringExtra("ttime4");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = arg1.getStringExtra("alaramDate");
		Log.d("date--", sDateFormat.format(new java.util.Date()));

		Log.d("AlarmalertCallTimePickBroadcast", "followUpID=" + followUpID);
		// Alarm intents from RemindAddService carry no requestCodeFollowUp, so with reminders off
		// such an alarm does nothing here and only a broadcast sent with that extra cancels
		// anything.
		if (!BaseActivity.reminderEnabled) {
			String alaramDate4 = arg1.getStringExtra("requestCodeFollowUp");
			if (alaramDate4 != null) {
				Date date = null;
				try {
					date = sDateFormat.parse(alaramDate4);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 取消对应的闹钟
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				// am.cancel finds the alarm only if this PendingIntent equals the registered one:
				// the same request code, which is the parsed time's epoch milliseconds cast to
				// int, and an Intent for this receiver, since extras do not count toward Intent
				// equality.
				PendingIntent pi = PendingIntent.getBroadcast(context,
						(int) date.getTime(), new Intent(context, AlarmalertCallTimePickBroadcast.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
				am.cancel(pi);
				// 清除Service
				context.stopService(new Intent(context, RemindAddService.class));

			}
		}
		// Each branch formats both times to the minute and rings only if the strings match, so a
		// broadcast that arrives in a later minute shows nothing.
		if (BaseActivity.reminderEnabled) {
			Date date = null;
			SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			// With 无 nothing is played or shown.
			if (strRepeat.equals("无")) {
			}

			if (strRepeat.equals("事件发生时")) {
				Log.d("dateString", dateString + "");
				// At event time alaramDate itself is compared, so a reminder at 09:30 matches only
				// while the clock reads 09:30 on that date.
				if (sDateFormat.format(new java.util.Date()).equals(dateString)) {
					// 启动播放提醒音乐
					Intent intent2 = new Intent(context, PlayMusic.class);
					context.startService(intent2);

					// The dialog text is the title saved under followUpID + "titlename", or empty
					// if none was saved.
					SharedPreferences preferences1 = context
							.getSharedPreferences("Remind_TitleNameUtil",
									Context.MODE_PRIVATE);
					String titleNaame4 = preferences1.getString(followUpID
							+ "titlename", "");

					new CustomDialog(titleNaame4, context, "随访提醒",
							1, AlarmalertCallTimePickBroadcast.this,
							"enter", null, null, null).showDialog();
					CommonUtils.wakeScreen(context);

				}

			}

			if (strRepeat.equals("15分钟前")) {
				Log.d("dateString", dateString + "");
				try {
					date = sdf4.parse(dateString);
				} catch (Exception e) {

				}
				// Example: alaramDate ending 09:30 minus 900,000 ms formats as 09:15, the time
				// RemindAddService aims a 15分钟前 alarm at.
				long newDate = date.getTime() - 15 * 60 * 1000;
				if (sDateFormat.format(new java.util.Date()).equals(
						sDateFormat.format(newDate))) {
					// 启动播放提醒音乐
					Intent intent3 = new Intent(context, PlayMusic.class);
					context.startService(intent3);

					SharedPreferences preferences2 = context
							.getSharedPreferences("Remind_TitleNameUtil",
									Context.MODE_PRIVATE);
					String titleNaame5 = preferences2.getString(followUpID
							+ "titlename", "");

					new CustomDialog(titleNaame5, context, "随访提醒",
							1, AlarmalertCallTimePickBroadcast.this,
							"enter", null, null, null).showDialog();
					CommonUtils.wakeScreen(context);
				}

			}
			if (strRepeat.equals("30分钟前")) {
				Log.d("dateString", dateString + "");
				try {
					date = sdf4.parse(dateString);
				} catch (Exception e) {

				}

				// 1,800,000 ms back, so 09:30 is checked as 09:00.
				long newDate = date.getTime() - 30 * 60 * 1000;
				if (sDateFormat.format(new java.util.Date()).equals(
						sDateFormat.format(newDate))) {
					// 启动播放提醒音乐
					Intent intent3 = new Intent(context, PlayMusic.class);
					context.startService(intent3);

					SharedPreferences preferences2 = context
							.getSharedPreferences("Remind_TitleNameUtil",
									Context.MODE_PRIVATE);
					String titleNaame5 = preferences2.getString(followUpID
							+ "titlename", "");

					new CustomDialog(titleNaame5, context, "随访提醒",
							1, AlarmalertCallTimePickBroadcast.this,
							"enter", null, null, null).showDialog();
					CommonUtils.wakeScreen(context);
				}

			}
			if (strRepeat.equals("1小时前")) {
				Log.d("dateString", dateString + "");
				try {
					date = sdf4.parse(dateString);
				} catch (Exception e) {

				}

				// 3,600,000 ms back, so 09:30 is checked as 08:30.
				long newDate = date.getTime() - 60 * 60 * 1000;
				if (sDateFormat.format(new java.util.Date()).equals(
						sDateFormat.format(newDate))) {
					// 启动播放提醒音乐
					Intent intent3 = new Intent(context, PlayMusic.class);
					context.startService(intent3);

					SharedPreferences preferences2 = context
							.getSharedPreferences("Remind_TitleNameUtil",
									Context.MODE_PRIVATE);
					String titleNaame5 = preferences2.getString(followUpID
							+ "titlename", "");

					new CustomDialog(titleNaame5, context, "随访提醒",
							1, AlarmalertCallTimePickBroadcast.this,
							"enter", null, null, null).showDialog();
					CommonUtils.wakeScreen(context);
				}

			}
			if (strRepeat.equals("2小时前")) {
				Log.d("dateString", dateString + "");
				try {
					date = sdf4.parse(dateString);
				} catch (Exception e) {

				}

				// 7,200,000 ms back, so 09:30 is checked as 07:30.
				long newDate = date.getTime() - 60 * 60 * 2 * 1000;
				if (sDateFormat.format(new java.util.Date()).equals(
						sDateFormat.format(newDate))) {
					// 启动播放提醒音乐
					Intent intent3 = new Intent(context, PlayMusic.class);
					context.startService(intent3);

					SharedPreferences preferences2 = context
							.getSharedPreferences("Remind_TitleNameUtil",
									Context.MODE_PRIVATE);
					String titleNaame5 = preferences2.getString(followUpID
							+ "titlename", "");

					new CustomDialog(titleNaame5, context, "随访提醒",
							1, AlarmalertCallTimePickBroadcast.this,
							"enter", null, null, null).showDialog();
					CommonUtils.wakeScreen(context);
				}

			}
			if (strRepeat.equals("1天前")) {
				Log.d("dateString", dateString + "");
				try {
					date = sdf4.parse(dateString);
				} catch (Exception e) {

				}

				// 86,400,000 ms back, so the check expects the same clock time one day before the
				// reminder.
				long newDate = date.getTime() - 24 * 3600 * 1000;
				if (sDateFormat.format(new java.util.Date()).equals(
						sDateFormat.format(newDate))) {
					// 启动播放提醒音乐
					Intent intent3 = new Intent(context, PlayMusic.class);
					context.startService(intent3);

					SharedPreferences preferences2 = context
							.getSharedPreferences("Remind_TitleNameUtil",
									Context.MODE_PRIVATE);
					String titleNaame5 = preferences2.getString(followUpID
							+ "titlename", "");

					new CustomDialog(titleNaame5, context, "随访提醒",
							1, AlarmalertCallTimePickBroadcast.this,
							"enter", null, null, null).showDialog();
					CommonUtils.wakeScreen(context);
				}

			}
		}

	}

	/**
	 * CustomDialog is given this method's name as the string "enter", so renaming it means
	 * changing those strings too.
	 */
	public void enter() {
		if (context != null) {
			Intent intent2 = new Intent(context, PlayMusic.class);
			context.stopService(intent2);
		}
		CommonUtils.reenableKeyguard();
	}

}
