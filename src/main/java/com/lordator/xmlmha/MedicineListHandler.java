/*
 * Main-thread handler that rebuilds the medicine adapter from getMedicineMaps on message 1. For
 * any message, it then sets the activity's current adapter on the medicine list.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

class MedicineListHandler extends Handler {
	final EmergencyMedicineActivity activity;

	MedicineListHandler(EmergencyMedicineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.medicineAdapter = new MedicineListAdapter(activity, activity,
					activity.getMedicineMaps());
		}
		activity.medicineList.setAdapter(activity.medicineAdapter);
		super.handleMessage(msg);
	}
};
