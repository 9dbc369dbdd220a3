/*
 * Removes an item added by addBitmapItem: drops its path from all three collections, removes its
 * view, and sets the add button and gravity by the remaining child count.
 */
package com.lordator.xmlmha.util;

import android.view.Gravity;
import android.view.View;

import com.lordator.xmlmha.R;

class PhotoRemoveListener implements View.OnClickListener {

	final PhotoPicker picker;

	PhotoRemoveListener(PhotoPicker picker) {
		this.picker=picker;
	}

	@Override
	public void onClick(final View v) {

		String fileName = (String) v.getTag(R.id.photo_image_key);
		picker.pathMap.remove(fileName);

		picker.pathList.remove(fileName);
		picker.photoList.remove(fileName);
		// The button's grandparent is taken as the item's root view.
		picker.container.removeView((View) v.getParent().getParent());

		// With exactly two children left it uses photo_im_ug and centered gravity; any other count
		// uses imviewadd.
		if (picker.container.getChildCount() == 2) {
			if (picker.addButton != null) {
				picker.addButton.setBackgroundResource(R.drawable.photo_im_ug);
				picker.addButton.invalidate();
			}

			picker.container.setGravity(Gravity.CENTER);
		} else {

			if (picker.addButton != null) {
				picker.addButton.setBackgroundResource(R.drawable.imviewadd);
			}
		}

	}

}
