/*
 * Holds the checkbox and text view of one SelectDoctorAdapter row, so a recycled row can be
 * re-bound without looking its views up again.
 */
package com.lordator.xmlmha.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {

	public CheckBox checkBox;

	public TextView textView;

	final SelectDoctorAdapter adapter;

	public ViewHolder(SelectDoctorAdapter mainAdapter) {
		adapter = mainAdapter;
		textView = null;
		checkBox = null;
	}
}
