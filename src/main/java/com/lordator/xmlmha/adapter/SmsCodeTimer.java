/*
 * Countdown on a button. It keeps the button unclickable and shows the seconds left on each tick,
 * then restores the text and clickability when the timer finishes.
 */
package com.lordator.xmlmha.adapter;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时，结束后可重新获取
 * 
 */
public class SmsCodeTimer extends CountDownTimer {
	private Button button;

	public SmsCodeTimer(long millisInFuture, long countDownInterval,
			Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onFinish() {
		button.setText("重新获取");
		button.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Integer division truncates, so 59,500 ms left shows as 59 seconds.
		button.setText((millisUntilFinished / 1000) + "秒");
	}
}
