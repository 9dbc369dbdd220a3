/*
 * Click listener that flips the add screen between two modes, with hasChanged as the flag. One
 * mode hides the item fields, shows both photo views and turns off required-field checking. The
 * other mode reverses all of it, and the label text changes with each flip.
 */
package com.lordator.xmlmha;

import android.view.View;

class InputModeToggleListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	InputModeToggleListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
		activity = caseHistoryThreeInfoAddActivity;
	}

	@Override
	public void onClick(final View v) {
		if (!activity.hasChanged) {
			activity.photoLabel.setText("手工输入");
			activity.itemContainer.setVisibility(View.GONE);
			activity.photoContainer.setVisibility(View.VISIBLE);
			activity.photoArea.setVisibility(View.VISIBLE);
			activity.checkRequired = false;
			activity.hasChanged = true;
		} else {
			activity.photoLabel.setText("拍照");
			activity.itemContainer.setVisibility(View.VISIBLE);
			activity.checkRequired = true;
			activity.photoContainer.setVisibility(View.GONE);
			activity.photoArea.setVisibility(View.GONE);
			activity.hasChanged = false;
		}
	}
}
