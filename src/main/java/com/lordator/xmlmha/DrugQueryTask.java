/*
 * Background drug lookup in three steps. onPreExecute shows a loading dialog, and doInBackground
 * runs an HTTP GET on the URL given as the first parameter. onPostExecute dismisses the dialog,
 * parses the JSON reply and appends each DrugName to the activity's drugList. The task always ends
 * by sending message 1 to the activity's handler, whether the reply succeeded, reported an error
 * or failed to parse.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugQueryTask extends AsyncTask<String, Integer, String> {
    final CaseHistryFourAddTreatActivity activity;

    DrugQueryTask(CaseHistryFourAddTreatActivity activity) {
        super();
        this.activity = activity;
    }

    protected void onPreExecute() {
        CommonUtils.showLoadingDialog(this.activity, R.string.yaowu, false);
        super.onPreExecute();
    }

    protected String doInBackground(String... params) {
        return this.fetchDrugs(params);
    }

    protected void onPostExecute(String result) {
        this.showDrugResult(result);
    }

    protected String fetchDrugs(String... params) {
        // Lets a failed request show its error toast.
        BaseActivity.canShowHttpError = true;
        // Only params[0] is used, and the request runs on the worker thread.
        return HttpUtil.httpGet(params[0], this.activity);
    }

    protected void showDrugResult(String result) {
        CommonUtils.dismissDialog(((Context) this.activity));
        try {
            JSONObject json = new JSONObject(result);
            // A result of "0" carries an error text in msg, which is shown as a toast. Any other
            // value is read as success with a data array.
            if(json.getString("result").equals("0")) {
                Toast.makeText(this.activity.getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                JSONArray arr = json.getJSONArray("data");
                int i;
                // Names are appended, so a repeated run adds to whatever drugList already holds.
                for(i = 0; i < arr.length(); ++i) {
                    String drugName = ((JSONObject) arr.opt(i)).getString("DrugName");
                    this.activity.drugList.add(drugName);
                    Log.i("药物名称", String.valueOf(drugName));
                }
            }
        } catch(Exception ex) {
        }

        // Reached after the toast, after a parse failure and after success alike.
        this.activity.handler.sendEmptyMessage(1);
        super.onPostExecute(result);
    }
}
