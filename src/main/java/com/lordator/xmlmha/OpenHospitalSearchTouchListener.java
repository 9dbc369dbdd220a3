package com.lordator.xmlmha;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Opens HospitalSearch with request code 99, which the activity's result handling must match.
 */
class OpenHospitalSearchTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	OpenHospitalSearchTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent = new Intent(activity, HospitalSearch.class);
		// The row is not clickable, so only the down event of a tap reaches here.
		activity.startActivityForResult(intent, 99);
		return false;
	}
}
