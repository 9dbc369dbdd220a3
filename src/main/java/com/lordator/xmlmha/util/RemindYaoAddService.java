/*
 * Schedules medication reminder alarms for AlarmalertCallBroadcast. onStartCommand reads the
 * requestCode time and medichID from the intent, falling back to the saved medichIDSP when
 * medichID is absent. It reads the repeat mode and lead time stored for that medichID and the
 * dateTimeyao extra. When requestCode is present it turns that time into an int request code and
 * calls scheduleAlarm. scheduleAlarm applies the lead time, moves a past time one day ahead, then
 * sets a single alarm for 无 or a daily or weekly repeating one for 每天 or 每周.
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
public class RemindYaoAddService extends Service {
	/**
	 * Minute-precision pattern for requestCode and dateTimeYao.
	 */
	private SimpleDateFormat sdf;
	String medichID;
	/**
	 * The reminder time string that alarmRequestCode is parsed from; AlarmalertCallBroadcast
	 * parses the same extra to cancel.
	 */
	String requestCode;
	String dateTimeYao;
	/** The alarm's request code, from the reminder's Alarm value as the cancel broadcast has it. */
	private int alarmRequestCode;

	@Override
	public void onCreate() {
		// 初始化格式化字符串
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		super.onCreate();
	}

	/**
	 * Returns START_STICKY whether or not an alarm was set.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		SharedPreferences preferences = RemindYaoAddService.this
				.getSharedPreferences("repeatstriString", MODE_PRIVATE);
		SharedPreferences preferences1 = RemindYaoAddService.this
				.getSharedPreferences("medichID_SP", MODE_PRIVATE);

		try {
			// Scheduling is skipped when this extra is absent. Its value, parsed, gives the
			// request code that AlarmalertCallBroadcast cancels the alarm by.
			requestCode = intent.getStringExtra("requestCode");

		} catch (Exception e) {
			Log.d("eror", "RemindYaoAddService--onStartCommand" + e.toString()
					+ e.getMessage());
		}

		try {
			medichID = intent.getStringExtra("medichID");
			if (medichID == null) {
				// Without the extra, the last ID saved under medichIDSP is used, or "" if none.
				medichID = preferences1.getString("medichIDSP", "");
			}

		} catch (Exception e) {
		}

		// A missing repeat mode gives "", which matches no branch, so no alarm is set; a missing
		// lead time only skips the offset and the past-time check.
		String repeatstriString = preferences.getString(medichID
				+ "repeatstriString", "");
		String repeatstriString2 = preferences.getString(medichID
				+ "repeatstriString2", "");

		try {
			// Note the lowercase "y" in the key dateTimeyao.
			dateTimeYao = intent.getStringExtra("dateTimeyao");
		} catch (Exception e) {
		}

		if (requestCode != null) {
			try {
				// Epoch milliseconds truncated to int; if parsing fails, alarmRequestCode keeps
				// its earlier value, which is 0 on a fresh instance.
				alarmRequestCode = (int) sdf.parse(requestCode).getTime();

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// 回调方法设置AlarmManager
			scheduleAlarm(repeatstriString, repeatstriString2, medichID,
					dateTimeYao);
		}
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 设置AlarmManager
	 */
	private void scheduleAlarm(String repeatstri, String repeatstring2,
			String medichID, String msgAlaram) {

		// 初始化Intent
		Intent alaramIntent = new Intent(getApplicationContext(),
				AlarmalertCallBroadcast.class);

		Date date = null;
		try {
			// A missing or malformed dateTimeyao leaves date null, and nothing is scheduled.
			date = sdf.parse(msgAlaram);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (date != null) {
			// 分隔字符串，拼接requestCode
			String dateRequestCode = date.getYear() + "" + date.getMonth() + ""
					+ date.getDay() + "" + date.getHours() + ""
					+ date.getMinutes();

			// This string is only logged; the alarm uses alarmRequestCode.
			Log.d("short", "dateRequestCode==" + dateRequestCode);

			int requestCode = alarmRequestCode;
			// 装载四个值
			alaramIntent.putExtra("medichID", medichID);
			Log.i("CallAlarm.class", "进了没？》");
			// AlarmalertCallBroadcast.onReceive reads medichID from these and uses it to find the
			// medicine text.
			alaramIntent.putExtra("alaramDateYAO", msgAlaram);
			alaramIntent.putExtra("repeatstriString2", repeatstring2);
			alaramIntent.putExtra("repeatstriString", repeatstri);

			// 获取PendingIntent
			PendingIntent pendingIntent1 = PendingIntent.getBroadcast(
					getApplicationContext(), requestCode, alaramIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Starts at the reminder time and is shifted by the lead-time branch.
			Calendar calendar1 = Calendar.getInstance();

			// 添加设定的时间
			calendar1.setTime(date);
			// The lists set BaseActivity.calendar to each reminder's own time before starting this
			// service, so it is set back to now for the checks below.
			BaseActivity.calendar.setTimeInMillis(System.currentTimeMillis());
			// One-shot mode. The lead time is applied first, then the time moves one day forward
			// if it is earlier than BaseActivity.calendar, and then a single set() is
			// made.
			if (repeatstri.equals("无")) {
				if (repeatstring2.equals("无")) {
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				if (repeatstring2.equals("事件发生时")) {
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				// Example: 08:00 with 5分钟前 started at 07:50 gives 07:55, still ahead, so no day is
				// added.
				if (repeatstring2.equals("5分钟前")) {
					calendar1.add(Calendar.SECOND, -300);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("15分钟前")) {
					calendar1.add(Calendar.SECOND, -15 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("30分钟前")) {
					calendar1.add(Calendar.SECOND, -30 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("1小时前")) {
					calendar1.add(Calendar.SECOND, -1 * 60 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("2小时前")) {
					calendar1.add(Calendar.SECOND, -2 * 60 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("1天前")) {
					// 86,400 s is one day. If that makes the time earlier than BaseActivity.calendar,
					// the day added back cancels the offset.
					calendar1.add(Calendar.SECOND, -60 * 60 * 24);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				// 172,800 s back; if past, one day is added, leaving the alarm one day before the
				// reminder.
				if (repeatstring2.equals("2天前")) {
					calendar1.add(Calendar.SECOND, -2 * 60 * 60 * 24);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				// 注册一个AlarmManager
				AlarmManager am3 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// Fires once; the same request code and Intent replace any earlier alarm for this
				// PendingIntent.
				am3.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
						pendingIntent1);

			}
			// Same offsets and past-time check as 无, but the result is the first trigger of a
			// daily repeat. Example: 08:00 with 15分钟前 started at 09:00 gives 07:45 today, which is
			// past, so the first trigger is 07:45 tomorrow and each day after.
			if (repeatstri.equals("每天")) {
				if (repeatstring2.equals("无")) {
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				if (repeatstring2.equals("事件发生时")) {
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				if (repeatstring2.equals("5分钟前")) {
					calendar1.add(Calendar.SECOND, -300);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("15分钟前")) {
					calendar1.add(Calendar.SECOND, -15 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("30分钟前")) {
					calendar1.add(Calendar.SECOND, -30 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("1小时前")) {
					calendar1.add(Calendar.SECOND, -1 * 60 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("2小时前")) {
					calendar1.add(Calendar.SECOND, -2 * 60 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("1天前")) {
					calendar1.add(Calendar.SECOND, -60 * 60 * 24);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("2天前")) {
					calendar1.add(Calendar.SECOND, -2 * 60 * 60 * 24);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				// 注册一个AlarmManager
				AlarmManager am3 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
				am3.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar1.getTimeInMillis(), 1000 * 60 * 60 * 24,
						pendingIntent1);

			}
			// The past-time fix here also adds one day, not a week, so the first trigger is at
			// most a day after the computed time and the weekly cycle counts from it.
			if (repeatstri.equals("每周")) {
				if (repeatstring2.equals("无")) {
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				if (repeatstring2.equals("事件发生时")) {
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				if (repeatstring2.equals("5分钟前")) {
					calendar1.add(Calendar.SECOND, -300);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("15分钟前")) {
					calendar1.add(Calendar.SECOND, -15 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("30分钟前")) {
					calendar1.add(Calendar.SECOND, -30 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("1小时前")) {
					calendar1.add(Calendar.SECOND, -1 * 60 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("2小时前")) {
					calendar1.add(Calendar.SECOND, -2 * 60 * 60);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("1天前")) {
					calendar1.add(Calendar.SECOND, -60 * 60 * 24);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}

				}
				if (repeatstring2.equals("2天前")) {
					calendar1.add(Calendar.SECOND, -2 * 60 * 60 * 24);
					if (BaseActivity.calendar.getTimeInMillis() > calendar1
							.getTimeInMillis()) {
						calendar1.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
				// 注册一个AlarmManager
				AlarmManager am3 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, below the int maximum of
				// 2,147,483,647, so the int product does not overflow before it widens to long.
				am3.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar1.getTimeInMillis(), 1000 * 60 * 60 * 24 * 7,
						pendingIntent1);

			}

		}

	}
}
