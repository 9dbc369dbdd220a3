/*
 * Handles the menu's cancel button with no action of its own; an AlertDialog dismisses itself once
 * one of its buttons is pressed.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class RemindEntryCancelListener implements DialogInterface.OnClickListener {
	RemindEntryCancelListener(RemindEntryLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

	final RemindEntryLongClickListener longClickListener;
}
