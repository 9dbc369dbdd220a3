/*
 * Opens the date picker dialog that writes its result into the reminder's predicted-date field.
 */
package com.lordator.xmlmha.alarm;

import android.view.View;

import com.lordator.xmlmha.util.CustomDialog;

class PredictionDateClickListener implements View.OnClickListener {
	final EmbalmReminder embalmRemind;

	PredictionDateClickListener(EmbalmReminder enm) {
		embalmRemind = enm;
	}

	@Override
	public void onClick(View v) {
		new CustomDialog(embalmRemind.predictionDateEdit, null, "日期", embalmRemind.context,
				1, null, null).showDialog();
	}
}
