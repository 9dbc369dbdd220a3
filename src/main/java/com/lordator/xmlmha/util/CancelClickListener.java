/*
 * Closes the owning dialog when the attached view is clicked, by cancelling and then dismissing
 * it.
 */
package com.lordator.xmlmha.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final CustomDialog customDialog;

	CancelClickListener(CustomDialog customDialog) {
		this.customDialog = customDialog;
	}

	@Override
	public void onClick(View v) {
		customDialog.dialog.cancel();
		customDialog.dialog.dismiss();
	}

}
