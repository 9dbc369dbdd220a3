package com.lordator.xmlmha.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordator.xmlmha.view.PlayMusic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提醒广播，enter()停止播放提醒音乐
 */
public class AlarmalertCallBroadcast extends BroadcastReceiver {

	/**
	 * Kept from onReceive so that enter(), called back later by the dialog, can stop PlayMusic
	 * with the same context.
	 */
	private Context context;

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		context = arg0;
		// 关闭或删除用药提醒时发来的广播：取消对应的闹钟，不响铃
		String requestCode = arg1.getStringExtra("requestCode");
		if (requestCode != null) {
			try {
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(requestCode);
				// RemindYaoAddService set the alarm under the same request code and intent.
				PendingIntent pi = PendingIntent.getBroadcast(context,
						(int) date.getTime(), new Intent(context, AlarmalertCallBroadcast.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				am.cancel(pi);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 清除Service
			context.stopService(new Intent(context, RemindYaoAddService.class));
			return;
		}
		String medichID = arg1.getStringExtra("medichID");
		Log.d("AlarmalertCallBroadcast", "medichID=" + medichID);

		// 启动播放提醒音乐
		Intent intent2 = new Intent(context, PlayMusic.class);
		context.startService(intent2);

		SharedPreferences preferences = context.getSharedPreferences(
				"Remind_MedicineUtil", Context.MODE_PRIVATE);
		String medicine = preferences.getString(medichID + "MedicineUtil", "");

		// The dialog calls enter() by name to stop the music when confirmed.
		new CustomDialog(medicine, context, "用药提醒", 1,
				AlarmalertCallBroadcast.this, "enter", null, null, null).showDialog();
		CommonUtils.wakeScreen(context);
	}

	/**
	 * Stops the PlayMusic service that plays the reminder sound and turns back on the keyguard
	 * that wakeScreen disabled. It needs a stored context, because it is called outside onReceive.
	 */
	public void enter() {
		if (context != null) {
			Intent intent2 = new Intent(context, PlayMusic.class);
			context.stopService(intent2);
		}
		CommonUtils.reenableKeyguard();
	}

}
