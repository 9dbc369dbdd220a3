/*
 * Plays the raw tx sound in a loop, schedules a Timer task that stops it after 60 * 1000 ms, and
 * shows a dialog whose confirm button is handled by AlarmAlertClickListener.
 */
package com.lordator.xmlmha;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闹钟提醒界面：响铃并弹出提醒对话框，点击确定后停止响铃并关闭
 */
public class AlarmAlert extends BaseActivity {

	MediaPlayer player;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MediaPlayer.create returns null when the sound cannot be prepared, so both the start
		// here and the timed stop check for null.
		player = MediaPlayer.create(this, R.raw.tx);
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
		// 响铃一分钟后自动停止
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (player != null) {
					player.stop();
				}
			}
		}, 60 * 1000);
		// Not cancelable, so back and outside touches cannot dismiss it; the confirm button is the
		// only way to close it.
		new AlertDialog.Builder(this)
				.setTitle("提醒")
				.setMessage("提醒时间到了")
				.setCancelable(false)
				.setPositiveButton("确定", new AlarmAlertClickListener(this))
				.show();
	}
}
