/*
 * Loads the image at the URL in params[0] on a background thread with HttpUtil.loadImage and then
 * sets it as the background of the given TextView. A failed load is printed and leaves the result
 * null.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.TextView;

import com.lordator.xmlmha.util.HttpUtil;

public class IconLoadTask extends AsyncTask {
    private TextView textView;
    
    final CaseHistoryThreeActivity activity;

    public IconLoadTask(CaseHistoryThreeActivity parent, TextView textView) {
        this.activity = parent;
        this.textView = textView;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Bitmap bitmap = null;
        String url = (String) params[0];
        try {
            bitmap = HttpUtil.loadImage(url, this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Set in onPostExecute because AsyncTask runs it on the UI thread, the only thread allowed
        // to touch the view.
        this.textView.setBackgroundDrawable(new BitmapDrawable((Bitmap) result));
    }
}
