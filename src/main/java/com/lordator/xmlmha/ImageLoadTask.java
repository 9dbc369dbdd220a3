/*
 * Uses the same download-then-post sequence as ImageLoadRunnable, but is bound to
 * CaseHistoryThreeInfoActivity and its handler field. Applying the bitmap to the view is left to
 * ImageSetTask.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lordator.xmlmha.util.HttpUtil;

/**
 * Fetches a bitmap off the UI thread and hands the result to the activity handler, which applies it to the
 * view.
 */
class ImageLoadTask implements Runnable {
    final CaseHistoryThreeInfoActivity activity;
    private final String imageurl;
    private final ImageView imageviw;

    ImageLoadTask(CaseHistoryThreeInfoActivity activity, String imageurl, ImageView imageviw) {
        this.activity = activity;
        this.imageurl = imageurl;
        this.imageviw = imageviw;
    }

    @Override
    public void run() {
        try {
            // The download blocks the running thread until HttpUtil returns, which is why the task
            // is meant to run off the UI thread.
            Bitmap bitmap = HttpUtil.loadImage(imageurl, activity);
            Log.d("imageurl", imageurl);
            // Posting through the activity handler moves the view update onto that handler's thread.
            activity.handler.post(new ImageSetTask(this, bitmap, imageviw));
        } catch (Exception e) {
            // A failed load is only logged, and the view keeps what it showed before.
            Log.d("error", "CaseHistoryThreeInfoActivity--loadImage3(final String url, final ImageView imageviw)" + e.toString());
        }
    }
}
