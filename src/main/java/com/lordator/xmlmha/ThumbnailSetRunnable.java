/*
 * Carries an ImageView and a Drawable from the loading task so the drawable can be applied later,
 * by posting this Runnable to the UI thread.
 */
package com.lordator.xmlmha;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets a prepared drawable as an ImageView's background; must run on the UI thread.
 */
class ThumbnailSetRunnable implements Runnable {
    private final ImageView imageView;
    private final Drawable drawable;
    final ThumbnailLoadRunnable owner;

    ThumbnailSetRunnable(ThumbnailLoadRunnable owner, ImageView imageView, Drawable drawable) {
        super();
        this.owner = owner;
        this.imageView = imageView;
        this.drawable = drawable;
    }

    public void run() {
        // Replaces the view's background, not its image content.
        this.imageView.setBackgroundDrawable(this.drawable);
    }
}
