/*
 * Deletes one server photo from both activity.serverPhotos and the photo strip linearLayout when
 * its remove control is clicked. The clicked view must carry the photo path as its tag and sit two
 * levels below the row that linearLayout holds.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Removes a server photo, whose path is the view's tag, and its row two levels up from the clicked
 * view.
 */
class ServerPhotoRemoveClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	ServerPhotoRemoveClickListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, final LinearLayout linearLayout) {
		activity = caseHistoryThreeInfoAddActivity;
		this.linearLayout = linearLayout;
	}

	private final LinearLayout linearLayout;

	@Override
	public void onClick(final View v) {
		String imgPath = (String) v.getTag();
		activity.serverPhotos.remove(imgPath);
		// Calling getParent twice climbs from the remove control to the whole photo row; a view
		// nested at another depth would hand removeView a view that linearLayout does not hold.
		linearLayout.removeView((View) v.getParent().getParent());

		// When no server photos remain, the add-photo image shows its default background again.
		if (activity.serverPhotos.size() == 0)
			activity.addPhotoImage.setBackgroundResource(R.drawable.photo_im_ug);
	}
}
