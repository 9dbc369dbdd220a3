/*
 * Runnable that sets a decoded bitmap on an image view and redraws it, doing nothing for a null
 * bitmap. Because it changes a view, it has to run on the UI thread.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageSetTask implements Runnable {
    final ImageLoadTask task;
    private final Bitmap bitmap;
    private final ImageView imageviw;

    ImageSetTask(ImageLoadTask task, Bitmap bitmap, ImageView imageviw) {
        this.task = task;
        this.bitmap = bitmap;
        this.imageviw = imageviw;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            imageviw.setImageBitmap(bitmap);
            imageviw.invalidate();
        }
    }
}
