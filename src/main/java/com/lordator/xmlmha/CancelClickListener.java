/*
 * Click handler that closes the emergency medicine screen without calling setResult, so the caller
 * gets the default canceled result.
 */
package com.lordator.xmlmha;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final EmergencyMedicineActivity activity;

	CancelClickListener(EmergencyMedicineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
