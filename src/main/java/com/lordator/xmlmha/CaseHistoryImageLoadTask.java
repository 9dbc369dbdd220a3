/*
 * Downloads a bitmap off the UI thread and shows it as the top drawable of a given TextView
 * through the owning activity. doInBackground fetches it with HttpUtil.loadImage and returns null
 * if that throws; onPostExecute then runs on the UI thread, wraps the result and passes it to
 * setTopDrawable.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.TextView;

import com.lordator.xmlmha.util.HttpUtil;

public class CaseHistoryImageLoadTask extends AsyncTask {

    private Drawable drawable;
    final CaseHistoryActivity activity;
    private TextView imageView;

    public CaseHistoryImageLoadTask(CaseHistoryActivity zuzhiceshi_2_newactivity, TextView name_zhushiew) {
        super();
        this.activity = zuzhiceshi_2_newactivity;
        imageView = name_zhushiew;
    }

    @Override
    protected Object doInBackground(Object... params) {

        // The first argument given to execute must be a String URI, or this cast fails.
        String uriTotal = (String) params[0];
        Bitmap bitmap = null;

        try {
            bitmap = HttpUtil.loadImage(uriTotal, this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Object result) {

        drawable = new BitmapDrawable((Bitmap) result);
        activity.setTopDrawable(imageView, drawable);

    }
}
