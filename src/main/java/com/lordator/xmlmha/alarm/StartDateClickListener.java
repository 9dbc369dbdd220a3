/*
 * Opens the date picker dialog that writes its result into the reminder's shot-date field.
 */
package com.lordator.xmlmha.alarm;

import android.view.View;

import com.lordator.xmlmha.util.CustomDialog;

class StartDateClickListener implements View.OnClickListener {
	final EmbalmReminder embalmRemind;

	StartDateClickListener(EmbalmReminder embalm) {
		embalmRemind = embalm;
	}

	@Override
	public void onClick(View v) {
		new CustomDialog(embalmRemind.embalmDateEdit, null, "日期", embalmRemind.context, 1,
				null, null).showDialog();
	}
}
