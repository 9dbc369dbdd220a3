/*
 * Creates the activity's shared PhotoPicker for the given image container on first use, or points
 * the existing picker at that container. It then shows the photo action sheet. Because one picker
 * serves every container, only the most recently clicked container receives the images.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.LinearLayout;

import com.lordator.xmlmha.util.PhotoPicker;

class MailShowPopupClickListener implements View.OnClickListener {

	MailShowPopupClickListener(MailInfoActivity activity,
			LinearLayout imageContainer) {
		this.activity = activity;
		this.imageContainer = imageContainer;
	}

	@Override
	public void onClick(View v) {
		if (activity.imagePicker == null) {
			activity.imagePicker = new PhotoPicker(activity,
					imageContainer, false);
		} else {
			activity.imagePicker.setContainer(imageContainer);
		}
		// Clears any change listener left on the shared picker, so changes started here trigger no
		// callback.
		activity.imagePicker
				.setChangeListener(null);
		activity.showActionSheet(activity.imagePicker);
	}

	private final LinearLayout imageContainer;

	final MailInfoActivity activity;
}
