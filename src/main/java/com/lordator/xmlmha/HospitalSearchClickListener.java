/*
 * On click, opens HospitalSearch for a result, so its reply comes back with request code 99. It
 * then calls skipActivity on the add screen.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class HospitalSearchClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	HospitalSearchClickListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
		activity = caseHistoryThreeInfoAddActivity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(activity, HospitalSearch.class);
		activity.startActivityForResult(intent, 99);
		CommonUtils.skipActivity(activity);
	}
}
