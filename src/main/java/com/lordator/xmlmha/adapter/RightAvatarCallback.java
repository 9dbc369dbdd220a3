/*
 * Receives the asynchronously loaded avatar for a right-side question row and sets it on the
 * ImageView captured at construction. A failed load changes nothing.
 */
package com.lordator.xmlmha.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.xmlmha.util.ImageLoadListener;

class RightAvatarCallback implements ImageLoadListener {
    private final ImageView imageView;
    final QuestionListAdapter adapter;

    RightAvatarCallback(QuestionListAdapter questionListAdapter, ImageView imageView) {
        this.adapter = questionListAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed() {

    }
}
