/*
 * Carries out the choice made in a reminder row's menu: index 0 opens the editor for the stored
 * position, index 1 shows the delete dialog for it, and other indexes are ignored.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class RemindOperationListener implements DialogInterface.OnClickListener {
	RemindOperationListener(RemindItemLongClickListener longClickListener, int position) {
		this.longClickListener = longClickListener;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			longClickListener.adapter.activity.openEditor(this.position);
			break;
		case 1:
			longClickListener.adapter.activity.showDeleteDialog(this.position);
			break;
		default:
			break;
		}
	}

	final RemindItemLongClickListener longClickListener;
	private final int position;
}
