/*
 * Click handler for the "given" radio button: it switches the reminder to type 1 and shows the
 * shot-date row instead of the predicted-date row.
 */
package com.lordator.xmlmha.alarm;

import android.view.View;
import android.widget.RelativeLayout;

class YesRadioListener implements View.OnClickListener {
	final EmbalmReminder embalmRemind;
	private final RelativeLayout predictRelative;
	private final RelativeLayout embalmRelative;

	YesRadioListener(EmbalmReminder enm, RelativeLayout rela, RelativeLayout rel1) {
		embalmRemind = enm;
		predictRelative = rela;
		embalmRelative = rel1;
	}

	@Override
	public void onClick(View v) {
		// Type 1 makes save use the shot date and run the gap check between shots.
		embalmRemind.reminderType = 1;
		predictRelative.setVisibility(View.GONE);
		embalmRelative.setVisibility(View.VISIBLE);
	}

}
