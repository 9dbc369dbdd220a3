/*
 * Worker that downloads an image through HttpUtil for CaseHistoryFourActivity, then posts an
 * ImageSetRunnable to the activity's UI handler to display it.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lordator.xmlmha.util.HttpUtil;

class ImageLoadRunnable implements Runnable {

    private final String url;
    private final ImageView imageView;

    final CaseHistoryFourActivity activity;

    ImageLoadRunnable(CaseHistoryFourActivity activity, String url, ImageView imgView) {
        this.activity = activity;
        this.url = url;
        this.imageView = imgView;
    }

    @Override
    public void run() {
        try {
            // Any exception, including one from the download, is only logged. In that case nothing
            // is posted and the view is left unchanged.
            Bitmap bitmap = HttpUtil.loadImage(url,
                    activity);
            Log.d("imageurl", url);
            activity.uiHandler.post(new ImageSetRunnable(this, bitmap,
                    imageView));
        } catch (Exception e) {
            Log.d("error",
                    "CaseHistoryFourActivity--loadImage3(final String url, final ImageView imageviw)"
                            + e.toString());
        }
    }
}
