/*
 * Worker thread that logs each name/value pair, posts the pairs to the given URL and then reacts
 * to the JSON reply. In every outcome it sends message 1 to the activity's handler. Only a result
 * of "1" also sets the shared isSynced flag. Any other result, or an unparsable reply, stores the
 * parameters through saveSyncRecord with the post bean's data type.
 */
package com.lordator.xmlmha;

import android.util.Log;

import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ParamsPostThread extends Thread {
    final CaseHistoryThreeInfoAddActivity activity;
    private final List params;
    private final String url;

    ParamsPostThread(CaseHistoryThreeInfoAddActivity activity, List params, String url) {
        super();
        this.activity = activity;
        this.params = params;
        this.url = url;
    }

    public void run() {
        int size = this.params.size();
        int i;
        for(i = 0; i < size; ++i) {
            // Every element must be a BasicNameValuePair, or this cast throws.
            Log.d("params", ((BasicNameValuePair)this.params.get(i)).getName() + "=" + ((BasicNameValuePair)this.params.get(i)).getValue());
        }

        // Cleared before the request, so a failed post here does not show the error toast.
        BaseActivity.canShowHttpError = false;
        String result = HttpUtil.httpPost(this.url, this.params, this.activity);
        try {
            JSONObject jObj = new JSONObject(result);
            Log.d("short", result);
            if("1".equals(jObj.getString("result"))) {
                this.activity.handler.sendEmptyMessage(1);
                BaseActivity.isSynced = true;
            } else {
                this.activity.handler.sendEmptyMessage(1);
                this.activity.saveSyncRecord(this.activity.localStore, this.params, this.activity.postBean.getDataType());
            }
        } catch(JSONException ex) {
            this.activity.handler.sendEmptyMessage(1);
            this.activity.saveSyncRecord(this.activity.localStore, this.params, this.activity.postBean.getDataType());
        }
    }
}
