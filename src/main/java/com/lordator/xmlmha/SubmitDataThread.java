/*
 * Background upload of the judge record. It posts the parameter list to the given URL and always
 * sends message 1 to the activity's handler. When the server's result is "1" it marks the data as
 * synced. Any other result, or a reply that cannot be parsed, saves the parameters locally through
 * syncToLocal instead.
 */
package com.lordator.xmlmha;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordator.xmlmha.util.HttpUtil;

class SubmitDataThread extends Thread {
    final OwnJudgeFourActivity activity;
    private final List list;
    private final String url;

    SubmitDataThread(OwnJudgeFourActivity activity, List list, String submitUrl) {
        super();
        this.activity = activity;
        this.list = list;
        this.url = submitUrl;
    }

    @Override
    public void run() {
        list.size();
        // The shared canShowHttpError flag is cleared for this request. The question tasks set it
        // back to true.
        BaseActivity.canShowHttpError = false;
        String result = HttpUtil.httpPost (url, list,activity);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            Log.d("short", result);

            if ("1".equals(jsonObject.getString("result"))) {
                activity.handler.sendEmptyMessage(1);
                BaseActivity.isSynced = true;
            } else {
                activity.handler.sendEmptyMessage(1);
                //保存数据到本地
                activity.syncToLocal(activity.dataStore,list,activity.uploadData.getDataType());
            }
        } catch (JSONException e) {
            activity.handler.sendEmptyMessage(1);
            //保存数据到本地
            activity.syncToLocal(activity.dataStore,list,activity.uploadData.getDataType());
        }
    }
}
