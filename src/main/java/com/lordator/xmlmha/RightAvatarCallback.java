/*
 * Receives an asynchronously loaded avatar for a user row and sets it on the ImageView given at
 * construction; when loading fails, the view keeps whatever it showed before.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.xmlmha.util.ImageLoadListener;

class RightAvatarCallback implements ImageLoadListener {

    final QuestionsAdapter adapter;
    private final ImageView imageView;

     RightAvatarCallback(QuestionsAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed() {
    }
}
