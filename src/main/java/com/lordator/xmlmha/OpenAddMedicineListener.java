/*
 * Opens AddMedicineActivity for a result with request code 100, which Android returns to the
 * activity's onActivityResult with the reply.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class OpenAddMedicineListener implements View.OnClickListener {
	final EmergencyMedicineActivity activity;

	OpenAddMedicineListener(EmergencyMedicineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, AddMedicineActivity.class);
		activity.startActivityForResult(i, 100);
	}
}
