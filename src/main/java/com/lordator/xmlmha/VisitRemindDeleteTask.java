/*
 * Posts the activity's remindList to the address passed as the first execute argument, with a
 * loading dialog shown meanwhile. doInBackground makes the network call off the main thread.
 * onPostExecute then runs on the main thread, dismisses the dialog and reloads the activity's data
 * whatever the reply was.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

class VisitRemindDeleteTask extends AsyncTask<String, String, String> {

    final RemindActivity activity;

    VisitRemindDeleteTask(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        CommonUtils.showLoadingDialog(activity, R.string.DELETE, false);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return requestData(params);
    }

    protected String requestData(String... params) {
        BaseActivity.canShowHttpError = true;
        // Only params[0] is used, so execute must receive at least one address.
        String result = HttpUtil.httpPost(params[0], activity.remindList, activity);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        CommonUtils.dismissDialog(activity);
        JSONObject jsonObject = null;
        try {
            if (result != null && !"".equals(result)) {
                jsonObject = new JSONObject(result);
            }
            // A missing, empty or non-numeric result code ends in the catch. Either way the reload
            // below still runs.
            if (jsonObject != null && jsonObject.getString("result") != null && !"".equals(jsonObject.getString("result"))) {
                Integer.parseInt(jsonObject.getString("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.reloadData();
        super.onPostExecute(result);
    }
}
