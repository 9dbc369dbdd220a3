/*
 * Decodes a picked image off the main thread and hands the outcome to PhotoPicker's handler
 * through the shared compress and bitmap fields.
 */
package com.lordator.xmlmha.util;

import com.lordator.xmlmha.R;

class ImageDecodeThread extends Thread {
private final String imagePath;

	final PhotoPicker picker;

	ImageDecodeThread(PhotoPicker picker, String imagePath) {
		this.picker = picker;
		this.imagePath = imagePath;
	}

	@Override
	public void run() {
		String fileSize = FileSizeFormatter.formatPathSize(imagePath);
			// Sizes formatted without MB skip decoding here; addBitmapItem then decodes the file
			// itself at 1/8 size.
			if (-1 == fileSize.indexOf("MB")) {
				picker.compress = false;
			} else {
				picker.compress = true;
				int reqWidth = picker.context.getResources().getDimensionPixelSize(R.dimen.pic_width);
				int reqHeight = picker.context.getResources().getDimensionPixelSize(R.dimen.pic_height);
				picker.bitmap = picker.decodeSampledBitmap(imagePath, reqWidth, reqHeight);
			}
			// Sent in both branches, so the handler runs once per load.
			picker.handler.sendEmptyMessage(PhotoPicker.SD_FILE_WHAT);
	}
}
