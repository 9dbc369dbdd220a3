/*
 * A tap on a row opens the record editor for the list position captured when the row was bound.
 */
package com.lordator.xmlmha;

import android.view.View;

class RemindEntryClickListener implements View.OnClickListener {
	RemindEntryClickListener(RemindEntryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		this.adapter.activity.openRecordEditor(this.position);
	}

	final RemindEntryAdapter adapter;
	private final int position;
}
