/*
 * Handles a tap on a history row. It reads the name, cooperation value and ID of the entry at the
 * stored position. It returns them in an intent with RESULT_OK, hides the soft keyboard, and
 * closes the search screen.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordator.xmlmha.model.HospitalInfo;

class HospitalListItemClickListener implements View.OnClickListener {
	final HospitalListAdapter owner;

	HospitalListItemClickListener(HospitalListAdapter owner, int position) {
		this.owner=owner;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		String name = ((HospitalInfo) owner.owner.historyList.get(position)).getName();
		String cooperation = ((HospitalInfo) owner.owner.historyList.get(position)).getCooperation();
		String hospiatalID = ((HospitalInfo) owner.owner.historyList.get(position)).getId();
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("Cooperation", cooperation);
		intent.putExtra("hospitalID", hospiatalID);
		owner.owner.setResult(Activity.RESULT_OK, intent);

		// Both the focused view and its window token are checked because hiding the keyboard needs
		// a token; with no focused view this step is skipped.
		if (owner.owner.getCurrentFocus() != null
				&& owner.owner.getCurrentFocus().getWindowToken() != null) {
			owner.owner.inputMethodManager.hideSoftInputFromWindow(
					owner.owner.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		owner.owner.finish();

	}

}
