/*
 * When clicked, shows the CustomDialog held in the clicked view's tag. The view's tag must hold
 * that dialog.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CustomDialog;

class MailPopupDismissClickListener implements View.OnClickListener {

	MailPopupDismissClickListener(MailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((CustomDialog) v.getTag()).showDialog();

	}

	final MailInfoActivity activity;
}
