/*
 * Same shape as the push task with the UPPUSH loading text. It POSTs the activity's postParams to
 * the first URL on a worker thread, then on the main thread shows a centred toast of the reply's
 * msg and finishes the activity.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

/**
 * Same flow as the push task with a different loading text: post postParams, show the server
 * message, then finish.
 */
class RemindYaoUploadTask
        extends AsyncTask<String, Integer, String>
{
    final com.lordator.xmlmha.RemindYaoAddActivity activity;
    
    RemindYaoUploadTask(com.lordator.xmlmha.RemindYaoAddActivity activity)
    {
        this.activity = activity;
    }
    
    protected void onPreExecute()
    {
        CommonUtils
                .showLoadingDialog(this.activity, R.string.UPPUSH, false);
        super.onPreExecute();
    }
    
    protected String doInBackground(String... urls)
    {
        // Lets a failed request show its error toast.
        BaseActivity.canShowHttpError = true;
        // postParams is read on the worker thread, so it must be set before execute; any URLs
        // after the first are ignored.
        return HttpUtil.httpPost(urls[0], this.activity.postParams,
                this.activity);
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        showResult(result);
    }
    
    protected void showResult(String result)
    {
        CommonUtils.dismissDialog(this.activity);
        JSONObject obj;
        // Parse failures, including a null result, are only logged, and the user then sees no
        // message.
        try
        {
            obj = new JSONObject(result);
            String msg = obj.getString("msg");
            
            this.activity.toast = Toast.makeText(this.activity, msg,
                    Toast.LENGTH_SHORT);
            this.activity.toast.setGravity(Gravity.CENTER, 0, 0);
            this.activity.toast.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // The screen closes after every reply, failed or not, because finish is outside the try.
        this.activity.finish();
        super.onPostExecute(result);
    }
}
