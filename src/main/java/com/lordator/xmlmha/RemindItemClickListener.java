/*
 * A tap on a reminder row opens the activity's editor for the position that was bound to that row.
 */
package com.lordator.xmlmha;

import android.view.View;

class RemindItemClickListener implements View.OnClickListener {
	RemindItemClickListener(RemindListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		this.adapter.activity.openEditor(this.position);
	}

	final RemindListAdapter adapter;
	private final int position;
}
