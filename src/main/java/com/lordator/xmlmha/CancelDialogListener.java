/*
 * Closes the dialog whose button was pressed by cancelling it; the long-click listener it is built
 * with is only kept in a field.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(RemindItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	final RemindItemLongClickListener longClickListener;
}
