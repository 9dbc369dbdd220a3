/*
 * Posts a case record's parameters to a server on a background thread and settles the local copy
 * from the reply. If the reply's result field is "1", the local copy is deleted, the shared
 * refresh flags are set and message 1 goes to the activity's UI handler. Any other reply, a
 * missing result field or unparseable JSON hands the same parameters and record back to the
 * activity to keep locally.
 */
package com.lordator.xmlmha;

import android.util.Log;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DataSubmitThread extends Thread {
    final CaseHistoryFourActivity activity;
    private final String url;
    private final List params;
    private final CaseRecord record;

    DataSubmitThread(CaseHistoryFourActivity activity, String url, List params, CaseRecord record) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.record = record;
    }

    public void run() {
        // Cleared before the post; this thread never sets it back.
        BaseActivity.canShowHttpError = false;
        String res = HttpUtil.httpPost(this.url, this.params, this.activity);
        try {
            JSONObject json = new JSONObject(res);
            Log.d("short", res);
            if ("1".equals(json.getString("result"))) {
                this.activity.recordLoader.deleteLocalData(this.record.getId(), this.activity);
                BaseActivity.needRefresh = true;
                BaseActivity.dataChanged = true;
                this.activity.uiHandler.sendEmptyMessage(1);
                return;
            }
            this.activity.syncDataToLocal(this.params, this.record);
        } catch (JSONException e) {
            this.activity.syncDataToLocal(this.params, this.record);
            CommonUtils.logError(CaseHistoryThreeInfoActivity.class, "DeleteData", e);
        }
    }
}
