/*
 * On the "register_smscode" broadcast, which follows a failed code request, stops the countdown
 * timer and restores the get-code button's retry label and clickability.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegisterSmsReceiver extends BroadcastReceiver {

	final RegisterActivity activity;

	RegisterSmsReceiver(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent it) {
		if (it.getAction().equals("register_smscode")) {
			activity.smsTimer.cancel();// 停止计时
			activity.getCodeButton.setText("重新获取");
			activity.getCodeButton.setClickable(true);
		}
	}

}
