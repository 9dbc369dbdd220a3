/*
 * On click, opens HospitalSearch for a result with request code 99, calls skipActivity, and then
 * clears CommonUtils.isSubmitted. That last reset is the only difference from
 * HospitalSearchClickListener.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class OpenHospitalSearchClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	OpenHospitalSearchClickListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
		activity = caseHistoryThreeInfoAddActivity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(activity, HospitalSearch.class);
		activity.startActivityForResult(intent, 99);
		CommonUtils.skipActivity(activity);
		CommonUtils.isSubmitted = false;
	}
}
