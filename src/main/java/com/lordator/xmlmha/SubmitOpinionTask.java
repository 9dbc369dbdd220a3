/*
 * Submits one opinion asynchronously: a loading dialog is shown first, the POST to
 * activity.opinionUrl with activity.requestParams runs in the background, and the reply is parsed
 * on the main thread. In every outcome the opinion is appended to feedbackList with its submit
 * status set, and 521 tells messageHandler to refresh.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.lordator.xmlmha.model.OpinionData;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitOpinionTask extends AsyncTask {

    final UserVerificationFeedbackActivity activity;
    private OpinionData opinion;

    SubmitOpinionTask(final UserVerificationFeedbackActivity act) {
        activity = act;
    }

    protected void onPreExecute() {
        CommonUtils.showLoadingDialog((Context) activity, R.string.submit_message, false);
    }

    @Override
    protected Object doInBackground(Object... params) {

        return this.submitOpinion((OpinionData) params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        String jsonResult = (String) o;
        handleResult(jsonResult);
    }

    protected String submitOpinion(OpinionData... opinions) {
        String jsonResult = null;
        // Kept in a field because handleResult sets its status after the background step.
        opinion = opinions[0];
        try {
            BaseActivity.canShowHttpError = true;
            jsonResult = HttpUtil.httpPost(activity.opinionUrl, activity.requestParams, activity);
        } catch (Exception e) {
            // A failed request returns null, which handleResult cannot parse and treats as a
            // failure.
            opinion.setSubmitStatus("false");
        }
        return jsonResult;
    }


    protected void handleResult(String jsonResult) {
        CommonUtils.dismissDialog((Context) activity);

        try {
            JSONObject obj = new JSONObject(jsonResult);
            String status = obj.getString("result");
            if (status.equals("1")) {
                CommonUtils.showToast(activity.getApplicationContext(), "提交成功！");
                opinion.setSubmitStatus("true");
            } else {
                CommonUtils.showToast(activity.getApplicationContext(), obj.getString("msg"));
                opinion.setSubmitStatus("false");
            }

        } catch (JSONException | NullPointerException e) {
            // On a parse failure the opinion is also recorded in indexedItems under the index it
            // is about to take in feedbackList, e.g. 4 when the list holds four entries.
            opinion.setSubmitStatus("false");
            activity.indexedItems.put(activity.feedbackList.size(), opinion);
        }
        activity.feedbackList.add(opinion);
        activity.message = new Message();
        activity.message.what = 521;
        activity.messageHandler.sendMessage(activity.message);
    }
}
