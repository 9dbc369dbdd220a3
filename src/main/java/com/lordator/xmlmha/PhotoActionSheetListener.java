/*
 * Handles the photo source action sheet. Button 0 calls takePhoto with 1, button 1 picks from the
 * gallery, other indexes do nothing, and dismissing the sheet also does nothing.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.fragment.ActionSheet;
import com.lordator.xmlmha.fragment.ActionSheetListener;
import com.lordator.xmlmha.util.PhotoPicker;

class PhotoActionSheetListener implements ActionSheetListener { // 选择图片方式的监听器
	final DataPhotoManagerActivity activity;
	private final PhotoPicker photoPicker;

	PhotoActionSheetListener(DataPhotoManagerActivity activity,
			PhotoPicker photoPicker) {
		this.activity = activity;
		this.photoPicker = photoPicker;
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (index == 0) {
			photoPicker.takePhoto(1, activity);
			return;
		}
		if (index == 1) {
			photoPicker.pickFromGallery(activity);
		}
	}
}
