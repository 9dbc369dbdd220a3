/*
 * UI-thread step posted by ImageLoadRunnable that puts the downloaded bitmap on the view and
 * invalidates the view so it redraws.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageSetRunnable implements Runnable{
    private final Bitmap bitmap;
    private final ImageView imageView;
    final ImageLoadRunnable loadRunnable;

    ImageSetRunnable(ImageLoadRunnable loadRunnable, Bitmap bitmap, ImageView imageView){
        this.loadRunnable = loadRunnable;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    public void run(){
        // A null bitmap, such as from a failed download, leaves the view's current image in place.
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
            this.imageView.invalidate();
        }
    }
}
