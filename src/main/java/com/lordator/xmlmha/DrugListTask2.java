/*
 * Fetches a drug list over HTTP on a background thread and loads it on the UI thread into both the
 * shared BaseActivity.drugItems list and the home activity's drug adapter. doInBackground hands
 * params[0] to requestDrugList, and onPostExecute passes the raw reply to parseDrugList. A reply
 * whose "result" is "0" is shown as a centred toast of its "msg" instead.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.model.FormItem;
import com.lordator.xmlmha.model.TitleDetail;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugListTask2 extends AsyncTask<String, Integer, String> {

	final HomeActivity activity;
	
	DrugListTask2(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {
		return requestDrugList(params);
	}

	protected String requestDrugList(String... params) {
		String result = HttpUtil.httpGet(params[0], activity);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {

		parseDrugList(result);

	}

	protected void parseDrugList(String result)
	{
		try {
			JSONObject jsonObject = new JSONObject(result);

			if (jsonObject.getString("result").equals("0")) {
				activity.toast = Toast.makeText(activity,
						jsonObject.getString("msg"), Toast.LENGTH_SHORT);
				activity.toast.setGravity(Gravity.CENTER, 0, 0);
				activity.toast.show();
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				TitleDetail drugItem = null;
				drugItem = new TitleDetail();
				
				
				// Both collections are emptied before the loop so that a new response replaces the
				// old list rather than appending to it.
				BaseActivity.drugItems.clear();
				activity.drugAdapter.clear();
				
				for (int i = 0; i < jsonArray.length(); i++) {

					// Each entry needs string fields DrugName and ID. A missing key throws
					// JSONException into the catch below, which leaves only the entries added
					// before it.
					JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
					String drugName = jsonObj.getString("DrugName");
					String drugId = jsonObj.getString("ID");

					drugItem.setTitle(drugName);
					drugItem.setDetail(drugId);

					FormItem test = new FormItem();
					test.setName(drugName);
					test.setId(drugId);
					BaseActivity.drugItems.add(test);
					
					activity.drugAdapter.addDrug(drugItem);
				}
			}

		} catch (Exception e) {

		}

		super.onPostExecute(result);

	}
}
