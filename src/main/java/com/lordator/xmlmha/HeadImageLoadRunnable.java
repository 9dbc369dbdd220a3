/*
 * Downloads the bitmap at activity.headUrl on the thread that runs it and sends it to
 * activity.handler as message 0, so the view is updated on the handler's thread.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.os.Message;

class HeadImageLoadRunnable implements Runnable{
    final CaseHistoryFourAddActivity activity;
    
    HeadImageLoadRunnable(CaseHistoryFourAddActivity activity){
        this.activity = activity;
    }
    
    public void run() {
        Bitmap bitmap = activity.downloadBitmap(activity.headUrl);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = bitmap;
        activity.handler.sendMessage(msg);
    }
}
