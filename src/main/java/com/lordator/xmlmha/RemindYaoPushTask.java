/*
 * Background POST for the reminder add screen. onPreExecute shows a loading dialog, doInBackground
 * sends the activity's postParams, and showResult runs on the main thread to dismiss the dialog,
 * toast the server's msg field and finish the activity.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

/**
 * Posts the activity's postParams to the first URL, shows the server message, then closes the
 * activity.
 */
class RemindYaoPushTask
        extends AsyncTask<String, Integer, String>
{
    final com.lordator.xmlmha.RemindYaoAddActivity activity;
    
    RemindYaoPushTask(com.lordator.xmlmha.RemindYaoAddActivity activity)
    {
        this.activity = activity;
    }
    
    protected void onPreExecute()
    {
        CommonUtils.showLoadingDialog(this.activity, R.string.PUSH, false);
        super.onPreExecute();
    }
    
    protected String doInBackground(String... urls)
    {
        // Lets a failed request show its error toast.
        BaseActivity.canShowHttpError = true;
        // Only the first URL passed to execute is used; postParams is read on the worker thread,
        // so it must be filled before execute.
        return HttpUtil.httpPost(urls[0], this.activity.postParams, this.activity);
    }
    
    protected void onPostExecute(String result)
    {
        showResult(result);
    }
    
    protected void showResult(String result)
    {
        CommonUtils.dismissDialog(this.activity);
        JSONObject obj;
        // A null or non-JSON reply, or one without msg, throws here and skips the toast.
        try
        {
            obj = new JSONObject(result);
            String msg = obj.getString("msg");
            this.activity.toast = Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT);
            this.activity.toast.setGravity(Gravity.CENTER, 0, 0);
            this.activity.toast.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // finish sits outside the try, so the activity closes whether or not the reply parsed.
        this.activity.finish();
        super.onPostExecute(result);
    }
}
