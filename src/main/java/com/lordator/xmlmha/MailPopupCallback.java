/*
 * Whenever the picker's image list changes, resubmits through submitData with the activity's
 * current imagePicker.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.util.ImageListChangeListener;

class MailPopupCallback implements ImageListChangeListener {

	MailPopupCallback(MailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageListChanged() {
		activity.submitData(activity.imagePicker);
	}

	final MailInfoActivity activity;
}
