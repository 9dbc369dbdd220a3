/*
 * Turns a click on its view into a call to the activity's showDatePicker, so the activity decides
 * what the picker shows.
 */
package com.lordator.xmlmha;

import android.view.View;

class CaseHistoryAddClickListener implements View.OnClickListener {
	CaseHistoryAddClickListener(CaseHistoryFiveAddOneActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.showDatePicker();
	}

	final CaseHistoryFiveAddOneActivity activity;
}
