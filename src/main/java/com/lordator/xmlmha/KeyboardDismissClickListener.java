/*
 * Click listener that passes the clicked view to CommonUtils.closeDialogFromView and does nothing
 * else.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class KeyboardDismissClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	KeyboardDismissClickListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
		activity = caseHistoryThreeInfoAddActivity;
	}

	@Override
	public void onClick(final View v) {
		CommonUtils.closeDialogFromView(v);
	}
}
