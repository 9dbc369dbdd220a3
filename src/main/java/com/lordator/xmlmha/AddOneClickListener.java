/*
 * Opens CaseHistoryFiveAddOneActivity on click, first placing the calling activity's entries in
 * the static BaseActivity.sharedEntries so the new screen can read them.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class AddOneClickListener implements View.OnClickListener {

	final CaseHistoryFiveActivity activity;

	AddOneClickListener(CaseHistoryFiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity,
				CaseHistoryFiveAddOneActivity.class);

		BaseActivity.sharedEntries = activity.entries;

		activity.startActivity(intent);
	}

}
