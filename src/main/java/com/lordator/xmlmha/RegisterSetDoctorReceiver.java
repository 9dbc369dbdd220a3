/*
 * Binds the doctor adapter when the "register_set_doctor_data" broadcast arrives;
 * RegisterSetDoctorDataRunnable sends it once doctorList holds at least one entry.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegisterSetDoctorReceiver extends BroadcastReceiver {

	final RegisterSetDoctorActivity activity;

	RegisterSetDoctorReceiver(RegisterSetDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent data) {
		if (data.getAction().equals("register_set_doctor_data")) {
			activity.bindDoctorAdapter();// 设置adapter
		}
	}

}
