/*
 * Runs on the looper of the thread that built the PhotoPicker and turns a decode result into a new
 * thumbnail plus a change notification.
 */
package com.lordator.xmlmha.util;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {

	final PhotoPicker picker;

	ImageHandler(PhotoPicker picker) {
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		// With compress set, a null bitmap means decoding failed, so only a toast is shown and
		// nothing is added.
		if (picker.compress) {
			if (picker.bitmap != null) {
				picker.bitmap = picker.correctBitmapDegree(picker.bitmap,
						picker.path);
				picker.addBitmapItem(picker.bitmap);
				if (picker.changeListener != null)
					picker.changeListener.onImageListChanged();
			} else
				CommonUtils.showToast(picker.context, "此图片过大或已损坏！");
		} else {
			picker.addBitmapItem(null);
			if (picker.changeListener != null) {
				picker.changeListener.onImageListChanged();
			}
		}
	}
}
