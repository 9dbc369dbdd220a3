/*
 * Loads the user's opinions on a worker thread from activity.pendingUrl. On result 0 it only shows
 * the server message; otherwise it appends a greeting entry and each returned opinion to
 * activity.feedbackList and stores the new last-update time. Both branches send 521 to
 * messageHandler so the list refreshes on the main thread, then call fillListFromMap.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.os.Message;

import com.lordator.xmlmha.model.FeedbackRecord;
import com.lordator.xmlmha.model.OpinionData;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class  LoadOpinionsRunnable implements Runnable {
    final UserVerificationFeedbackActivity activity;

    LoadOpinionsRunnable(UserVerificationFeedbackActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Looper.prepare();

        try {
            BaseActivity.canShowHttpError = true;
            // The POST sends an empty parameter list; the query values are already in pendingUrl.
            String resultJson = HttpUtil.httpPost(activity.pendingUrl, new ArrayList(), activity);
            // The loading dialog is dismissed as soon as the response arrives, before parsing.
            CommonUtils.dismissDialog(activity);

            JSONObject obj = new JSONObject(resultJson);
            int resultCode = obj.getInt("result");
            if (resultCode == 0) {
                final String msg = obj.getString("msg");
                // The toast is posted to the UI thread because this code runs on a worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(activity.getApplicationContext(), msg);
                    }
                });
                activity.message = new Message();
                activity.message.what = 521;
                activity.messageHandler.sendMessage(activity.message);
            } else {
                JSONArray arr = obj.getJSONArray("data");
                OpinionData opinionData = new OpinionData();
                opinionData.setId("");
                // In this branch a local greeting entry with type "2" and empty id and date is
                // added ahead of the server rows.
                opinionData.setMessage("您好，谢谢使用" + activity.getResources().getString(R.string.app_name));
                opinionData.setCreateDate("");
                opinionData.setOpinionType("2");
                activity.feedbackList.add(opinionData);

                String newLastUpdateTime = "";
                if (arr.length() > 0) {
                    // The first element's CreateDate becomes the new last-update time, e.g. rows
                    // dated A then B give A; with no rows the current time from getCurrentTime is
                    // used.
                    newLastUpdateTime = arr.getJSONObject(0).getString("CreateDate");
                    for (int pos = 0; pos < arr.length(); pos++) {
                        // A row missing any of these four keys makes getString throw, which the
                        // catch below takes, leaving the rows before it already added.
                        JSONObject obj2 = (JSONObject) arr.opt(pos);

                        OpinionData onion = new OpinionData();
                        onion.setId(obj2.getString("ID"));
                        onion.setMessage(obj2.getString("Message"));
                        onion.setCreateDate(obj2.getString("CreateDate"));
                        onion.setOpinionType(obj2.getString("OpinionType"));
                        activity.feedbackList.add(onion);
                    }
                } else {
                    newLastUpdateTime = UserVerificationFeedbackActivity.getCurrentTime();
                }

                SessionStore.setSessionValue(newLastUpdateTime);
                FeedbackRecord opinionRecord = new FeedbackRecord();
                opinionRecord.setValue(SessionStore.getSessionValue());
                // Clearing the store first leaves this record as the latest one, which message 211
                // in FeedbackHandler reads back as the session value.
                activity.localStore.deleteAll();
                activity.localStore.insert(opinionRecord);
                activity.message = new Message();
                activity.message.what = 521;
                activity.messageHandler.sendMessage(activity.message);
            }

            activity.fillListFromMap();
            // The looper is quit before Looper.loop(), so the loop returns and the thread ends;
            // the finally then dismisses the dialog, or does so at once when an exception is thrown.
            Looper.myLooper().quit();
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtils.dismissDialog(activity);
        }
    }
}
