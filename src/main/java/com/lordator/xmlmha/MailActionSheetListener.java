/*
 * Routes the photo action sheet's buttons to the PhotoPicker: button 0 takes a photo and button 1
 * picks from the gallery. Any other index, and dismissing the sheet, does nothing.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.fragment.ActionSheet;
import com.lordator.xmlmha.fragment.ActionSheetListener;
import com.lordator.xmlmha.util.PhotoPicker;

class MailActionSheetListener implements ActionSheetListener {

	MailActionSheetListener(MailInfoActivity activity,
			 PhotoPicker popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int which) {
		if (which == 0) {
			popup.takePhoto(1, activity);
		} else if (which == 1) {
			popup.pickFromGallery(activity);
		}
	}

	/**
	 * Nothing to do on dismissal, whether or not the sheet was cancelled.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	private final PhotoPicker popup;

	final MailInfoActivity activity;

}
