/*
 * Collects the names of all checked medicines from the shared medicineMaps list, returns them to
 * the caller as one string under the addtwo extra, and closes the screen.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

class ConfirmSelectionListener implements View.OnClickListener {
	final EmergencyMedicineActivity activity;

	ConfirmSelectionListener(EmergencyMedicineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < EmergencyMedicineActivity.medicineMaps.size(); i++) {
			Map<String, Object> item = (Map<String, Object>) EmergencyMedicineActivity.medicineMaps
					.get(i);
			Boolean flag = (Boolean) item.get("checked");
			String str = (String) item.get("name");
			// Every entry must hold a Boolean under checked, because unboxing a missing flag
			// throws.
			if (flag) {
				buf.append(str + " ");
			}
		}
		// For example, checking A and C gives "A C " with a trailing space, and checking nothing
		// gives an empty string.
		data.putExtra("addtwo", buf.toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
