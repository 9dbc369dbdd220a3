package com.lordator.xmlmha;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 * Opens hospital search when the row is touched; the row is not clickable, so only a tap's down event reaches here.
 */
class HospitalSearchTouchListener implements View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;

	HospitalSearchTouchListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
		activity = caseHistoryThreeInfoAddActivity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		Intent intent = new Intent(activity, HospitalSearch.class);
		activity.startActivityForResult(intent, 99);
		CommonUtils.skipActivity(activity);
		// false leaves the touch to the view as well.
		return false;
	}
}
