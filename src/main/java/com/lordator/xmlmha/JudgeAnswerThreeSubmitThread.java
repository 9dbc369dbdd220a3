package com.lordator.xmlmha;

import android.util.Log;

import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Posts the answers; if the server does not confirm, they are kept locally.
class JudgeAnswerThreeSubmitThread extends Thread {
    final JudgeAnswerThreeActivity activity;
    private final List answerList;
    private final String payload;

    JudgeAnswerThreeSubmitThread(JudgeAnswerThreeActivity liuchengtu, List answerList, String payload) {
        super();
        this.activity = liuchengtu;
        this.answerList = answerList;
        this.payload = payload;
    }

    @Override
    public void run() {
        this.answerList.size();
        // Background post: a failure shows no error toast.
        BaseActivity.canShowHttpError = false;
        String str = HttpUtil.httpPost(this.payload, this.answerList, this.activity);
        try {
            JSONObject obj = new JSONObject(str);

            Log.d("short", str);

            // Only a result of "1" counts as success and sets isSynced. Any other result, or
            // an unparsable reply, saves the answers locally for a later sync.
            if ("1".equals(obj.getString("result"))) {
                this.activity.handler.sendEmptyMessage(1);
                BaseActivity.isSynced = true;
            } else {
                this.activity.handler.sendEmptyMessage(1);
                this.activity.syncDataToLocal(this.activity.syncService, this.answerList, this.activity.reportData.getDataType());
            }
        } catch (JSONException e) {
            this.activity.handler.sendEmptyMessage(1);
            this.activity.syncDataToLocal(this.activity.syncService, this.answerList, this.activity.reportData.getDataType());
        }
    }
}
