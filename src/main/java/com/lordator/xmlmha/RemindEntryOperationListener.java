/*
 * Maps a choice in the row menu to an action on the activity: index 0 edits the record at the
 * stored position, index 1 asks to delete it, and any other index does nothing.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class RemindEntryOperationListener implements DialogInterface.OnClickListener {
	RemindEntryOperationListener(RemindEntryLongClickListener longClickListener, int position) {
		this.longClickListener = longClickListener;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			longClickListener.adapter.activity.openRecordEditor(this.position);
			break;
		case 1:
			longClickListener.adapter.activity.showDeleteRecordDialog(this.position);
			break;
		default:
			break;
		}
	}

	final RemindEntryLongClickListener longClickListener;
	private final int position;
}
