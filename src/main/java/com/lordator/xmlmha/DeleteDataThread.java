/*
 * Posts a list of records to the server in the background. If the server does not answer with a
 * result of "1", or the reply is not valid JSON, the same records are stored in the local database
 * through syncDataToLocal instead. The thread notifies no one when it finishes.
 */
package com.lordator.xmlmha;

import android.util.Log;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteDataThread extends Thread {
    final CaseHistoryThreeInfoActivity activity;
    private final List judgeDate;
    private final CaseRecord data;

    DeleteDataThread(CaseHistoryThreeInfoActivity activity, List judgeDate, CaseRecord data) {
        this.activity = activity;
        this.judgeDate = judgeDate;
        this.data = data;
    }

    @Override
    public void run() {
        // Background post: a failure shows no error toast.
        BaseActivity.canShowHttpError = false;
        // Blocks this worker until the post returns. The reply is read as a JSON object with a
        // string "result" field.
        String result = HttpUtil.httpPost("https://api.example/User/SetData/", judgeDate, activity);
        try {
            JSONObject jsonObj = new JSONObject(result);
            Log.d("short", result);
            String reString = jsonObj.getString("result");
            if (!"1".equals(reString)) {
                // 上传数据失败，直接缓存到本地库
                activity.syncDataToLocal(judgeDate, data);
            }
        } catch (JSONException e) {
            // 上传数据失败，直接缓存到本地库
            activity.syncDataToLocal(judgeDate, data);
            CommonUtils.logError(CaseHistoryThreeInfoActivity.class, "DeleteData", e);
        }
    }
}
