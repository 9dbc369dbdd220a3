/*
 * Fetches drug names for the drug-use screen with a GET to the first URL on a worker thread,
 * behind a loading dialog. On the main thread, a result of "0" toasts msg; otherwise each DrugName
 * in data is appended to drugList. Message 1 then goes to the activity handler in every case, and
 * the handler rebuilds the list adapter.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class UseDrugLoadTask
		extends AsyncTask<String, Integer, String>
{
	final com.lordator.xmlmha.UseDrugControlActivity activity;

	UseDrugLoadTask(com.lordator.xmlmha.UseDrugControlActivity activity)
	{
		this.activity = activity;
	}

	protected void onPreExecute()
	{
		CommonUtils.showLoadingDialog(activity, R.string.load_data, false);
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
		CommonUtils.dismissDialog(activity);
		// A malformed or null reply is swallowed, and names already added stay in drugList.
		try
		{
			obj = new JSONObject(result);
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
				JSONArray array = obj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++)
				{

					JSONObject o = (JSONObject) array.opt(i);
					String drugName = o.getString("DrugName");
					// Names are appended to any existing entries, so reloading without clearing
					// lists each name twice.
					activity.drugList.add(drugName);
					Log.i("药物名称", String.valueOf(drugName));

				}
			}

		}
		catch (Exception e)
		{

		}
		activity.handler.sendEmptyMessage(1);
		super.onPostExecute(result);
	}
}
