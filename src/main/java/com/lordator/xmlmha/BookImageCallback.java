/*
 * Receives the result of an asynchronous cover image load and puts the bitmap into the ImageView
 * it was created for.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.xmlmha.util.ImageLoadListener;

class BookImageCallback implements ImageLoadListener {
    /**
     * 传过来的imageView对象
     */
    private final ImageView imageView;

    BookImageCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * A failed load leaves the ImageView showing whatever it had from the layout.
     */
    @Override
    public void onLoadFailed() {
    }

    /**
     * 装载图片
     *
     * @param bitmap 传回的位图对象
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
