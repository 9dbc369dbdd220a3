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
        // Cleared before posting so a second submit cannot start while this one is running.
        BaseActivity.submitAllowed = false;
        String str = HttpUtil.httpPost(this.payload, this.answerList, this.activity);
        try {
            JSONObject obj = new JSONObject(str);

            Log.d("short", str);

            // Only a result of "1" counts as success and sets dataSubmitted. Any other result, or
            // an unparsable reply, saves the answers locally under the report's record id.
            if ("1".equals(obj.getString("result"))) {
                this.activity.handler.sendEmptyMessage(1);
                BaseActivity.dataSubmitted = true;
            } else {
                this.activity.handler.sendEmptyMessage(1);
                JudgeAnswerThreeActivity.syncDataToLocal(activity, this.activity.syncService, this.answerList,  this.activity.reportData.getRecordId());
            }
        } catch (JSONException e) {
            this.activity.handler.sendEmptyMessage(1);
            JudgeAnswerThreeActivity.syncDataToLocal(activity, this.activity.syncService, this.answerList, this.activity.reportData.getRecordId());
        }
    }
}
