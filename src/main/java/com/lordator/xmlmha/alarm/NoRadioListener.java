/*
 * Click handler for the "not given" radio button: it switches the reminder to type 2 and shows the
 * predicted-date row instead of the shot-date row.
 */
package com.lordator.xmlmha.alarm;

import android.view.View;
import android.widget.RelativeLayout;

class NoRadioListener implements View.OnClickListener {
	final EmbalmReminder embalmRemind;
	private final RelativeLayout predictRelative;
	private final RelativeLayout embalmRelative;

	NoRadioListener(EmbalmReminder enm, RelativeLayout rela, RelativeLayout rel1) {
		embalmRemind = enm;
		predictRelative = rela;
		embalmRelative = rel1;
	}

	@Override
	public void onClick(View v) {
		// SaveClickListener and CommitTreatmentThread read this type to decide which date field to
		// use.
		embalmRemind.reminderType = 2;
		predictRelative.setVisibility(View.VISIBLE);
		embalmRelative.setVisibility(View.GONE);
	}

}
