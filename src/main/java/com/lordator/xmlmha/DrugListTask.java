/*
 * Loads the drug name list with an AsyncTask. onPreExecute shows a loading dialog, doInBackground
 * GETs the URL given as the first execute argument, and onPostExecute parses the JSON on the UI
 * thread. Parsed names are appended to activity.medicineNames, and then handler message 1 is sent
 * so the list is rebuilt.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class DrugListTask extends AsyncTask { // 获取药品名称列表的异步任务
	final EmergencyMedicineActivity activity;

	@Override
	protected Object doInBackground(Object... params) {
		return loadDrugs((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		parseDrugs((String) result);
	}

	DrugListTask(EmergencyMedicineActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showLoadingDialog(activity, R.string.load_data, false);
		super.onPreExecute();
	}

	/**
	 * 请求服务器获取药品名称列表
	 * 
	 * @param params
	 *            参数列表
	 * @return 服务器交互后返回结果
	 */
	protected String loadDrugs(String... params) {
		BaseActivity.canShowHttpError = true;
		String url = params[0];
		return HttpUtil.httpGet(url, activity);
	}

	/**
	 * 解析药品名称列表
	 * 
	 * @param result
	 *            需要解析的结果
	 */
	protected void parseDrugs(String result) {
		// The dialog is dismissed before parsing, so it closes even when the response is invalid.
		CommonUtils.dismissDialog(activity);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A result of "0" means failure: its msg is toasted and no names are added. Any other
			// value is read as success, with data being an array of objects that hold DrugName.
			if (jsonObject.getString("result").equals("0")) {
				Toast.makeText(activity.getApplicationContext(),
						jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject temp = (JSONObject) jsonArray.opt(i);
					String drugname = temp.getString("DrugName");
					activity.medicineNames.add(drugname);
					Log.i("药物名称", new StringBuilder(String.valueOf(drugname))
							.toString());
				}
			}
		} catch (Exception e) {

		}
		// This message is always sent, even after a parse error is swallowed, so the list
		// refreshes with whatever names were added before the error.
		activity.handler.sendEmptyMessage(1);
		super.onPostExecute(result);
	}
}
