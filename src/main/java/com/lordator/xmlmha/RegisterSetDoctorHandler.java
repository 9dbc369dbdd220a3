/*
 * Calls activity.login() for a message whose what is 1 and ignores every other message.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

class RegisterSetDoctorHandler extends Handler {

	final RegisterSetDoctorActivity activity;

	RegisterSetDoctorHandler(RegisterSetDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.login();
			break;
		}
	}

}
