package com.lordator.xmlmha.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordator.xmlmha.view.PlayMusic;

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
		// 关闭或删除用药提醒时发来的广播：不响铃，清除Service
		if (arg1.getStringExtra("requestCode") != null) {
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
