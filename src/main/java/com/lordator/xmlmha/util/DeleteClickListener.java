/*
 * Deletes an item built by addImageView2: its file, its path entries and its view, then tells the
 * removal listener.
 */
package com.lordator.xmlmha.util;

import android.view.View;

import com.lordator.xmlmha.R;

class DeleteClickListener implements View.OnClickListener {

	final PhotoPicker picker;

	DeleteClickListener(PhotoPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(final View v) {
		View pv = (View) v.getTag();

		String fileName = (String) v.getTag(R.id.delete_file_name);

		// This and the next line run before pathMap.remove, since both look up the entry by key.
		picker.deleteFile(fileName);
		picker.pathList.remove(picker.pathMap.get(fileName));
		picker.pathMap.remove(fileName);
		picker.container.removeView(pv);

		if (picker.pathListener != null)
			picker.pathListener.onItemRemoved(fileName);

	}
}
