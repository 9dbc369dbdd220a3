/*
 * Decodes the image at path through activity.loadBitmap on whichever thread runs it, then posts a
 * ThumbnailSetRunnable to activity.handler to put the drawable on imageView. It holds only its
 * three final fields, so one instance serves one image.
 */
package com.lordator.xmlmha;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Builds a drawable off the UI thread and hands it to the UI handler for display.
 */
class ThumbnailLoadRunnable implements Runnable {
    private final ImageView imageView;
    private final String path;
    final CaseHistoryThreeInfoAddActivity activity;

    ThumbnailLoadRunnable(CaseHistoryThreeInfoAddActivity activity, String path, ImageView imageView) {
        super();
        this.activity = activity;
        this.path = path;
        this.imageView = imageView;
    }

    public void run() {
        try {
            // The BitmapDrawable(Bitmap) constructor used here does not apply the resources'
            // display density to the bitmap.
            BitmapDrawable drawable = new BitmapDrawable(this.activity.loadBitmap(this.path));
            // The view may only be touched on the UI thread, hence the post instead of setting it
            // here.
            this.activity.handler.post(new ThumbnailSetRunnable(this, this.imageView, drawable));
        } catch(Exception ex) {
            // Failures are rethrown unchecked; the pool's submit() keeps them in its Future.
            throw new RuntimeException(ex);
        }
    }
}
