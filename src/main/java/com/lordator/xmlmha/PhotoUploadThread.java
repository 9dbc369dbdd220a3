/*
 * Worker thread that uploads every image body in the activity's photoBodies, one request per
 * entry, and then sends message 16 to the activity's handler. For each reply whose result is not
 * "0", the msg text is added to serverPhotos and the entry's key is removed from photoPaths. A "0"
 * result leaves both collections unchanged.
 */
package com.lordator.xmlmha;

import android.os.Looper;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONObject;

class PhotoUploadThread extends Thread {
    final CaseHistoryThreeInfoAddActivity activity;

    PhotoUploadThread(CaseHistoryThreeInfoAddActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        Looper.prepare();
        Iterator iter = this.activity.photoBodies.entrySet().iterator();
        // One request URL, with the common parameters appended, is shared by all uploads.
        String reqUrl = ApiConfig.appendCommonParams("http://api.example/common/uploadimage/");
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String result = HttpUtil.uploadImage(reqUrl, ((ByteArrayBody) entry.getValue()));
            try {
                JSONObject jObj = new JSONObject(result);
                if(!jObj.getString("result").equals("0")) {
                    this.activity.serverPhotos.add(jObj.getString("msg"));
                    this.activity.photoPaths.remove(entry.getKey());
                    continue;
                }
            }
            catch(Exception ex) {
                // A parse failure re-enables the add button, and the loop then moves on to the
                // next photo.
                this.activity.setAddButtonEnabled(true);
                ex.printStackTrace();
            }
        }
        this.activity.handler.sendEmptyMessage(16);
        super.run();
    }
}
