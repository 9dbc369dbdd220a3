/*
 * Loads drug names for the picker. A progress dialog is shown, the first URL is fetched with GET
 * on a worker thread, and the JSON reply is read on the main thread. A result of "0" toasts the
 * server's msg. Otherwise each DrugName in data is appended to yaoList, followed by the static
 * extraYaoList. In either case message 1 goes to the activity handler, which rebuilds the adapter
 * from the list.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectYaoLoadTask
        extends AsyncTask<String, Integer, String>
{
    final com.lordator.xmlmha.Select_Yao_Activity activity;

    SelectYaoLoadTask(com.lordator.xmlmha.Select_Yao_Activity activity)
    {
        this.activity = activity;
    }

    protected void onPreExecute()
    {
        activity.progressDialog.setMessage("获取信息中......");
        // Back can dismiss the dialog but a touch outside cannot; closing the dialog does not stop
        // the task.
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
        super.onPreExecute();
    }

    protected String doInBackground(String... urls)
    {
        // Lets a failed request show its error toast.
        BaseActivity.canShowHttpError = true;
        return HttpUtil.httpGet(urls[0], activity);
    }

    protected void onPostExecute(String result)
    {
        showResult(result);
    }

    protected void showResult(String result)
    {
        JSONObject obj;
        activity.progressDialog.dismiss();
        // A parse error silently stops adding names and keeps those added so far; the handler
        // message is still sent.
        try
        {
            obj = new JSONObject(result);
            // Any result value other than "0" is treated as success and read for data.
            if (obj.getString("result").equals("0"))
            {
                java.lang.String msg = obj.getString("msg");
                Toast.makeText(
                        activity.getApplicationContext(),
                        msg,
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                JSONArray array = obj
                        .getJSONArray("data");
                // Names are appended, not replaced, so running the task twice on one activity
                // lists each drug twice.
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject o = (JSONObject) array
                            .opt(i);
                    String DrugName = o.getString("DrugName");

                    activity.yaoList.add(DrugName);

                    Log.i("药物名称",
                            String.valueOf(DrugName));
                }
                // extraYaoList is static and may be null; when present, its names follow the
                // server names.
                if (com.lordator.xmlmha.Select_Yao_Activity.extraYaoList != null)
                {

                    activity.yaoList.addAll(com.lordator.xmlmha.Select_Yao_Activity.extraYaoList);
                }
            }

        }
        catch (Exception e)
        {

        }

        // Sent after every reply, so the list is shown even when loading failed.
        activity.handler.sendEmptyMessage(1);
        super.onPostExecute(result);
    }
}
