/*
 * Click handler that reruns submitData with the activity's current imagePicker.
 */
package com.lordator.xmlmha;

import android.view.View;

class MailRefreshClickListener implements View.OnClickListener {

	MailRefreshClickListener(MailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitData(activity.imagePicker);
	}

	final MailInfoActivity activity;
}
