/*
 * Runs a hospital search off the main thread. A loading dialog is shown first, and the URL passed
 * as the first parameter is fetched with HTTP GET in the background. On the main thread, the
 * owner's hospitalList is emptied and refilled from the reply's data array. The owner's adapter is
 * then told to redraw, and the dialog is closed on every path, including parse failures.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.model.HospitalInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class HospitalSearchTask extends AsyncTask<String, Void, String> {
	final HospitalSearch owner;

	HospitalSearchTask(HospitalSearch owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showLoadingDialog(owner, R.string.Search, false);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		return requestHospitals(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showHospitals(result);
	}

	protected String requestHospitals(String... params) {
		BaseActivity.canShowHttpError = true;
		// Only params[0] is used; any further parameters are ignored.
		String reJson = HttpUtil.httpGet(params[0], this.owner);
		return reJson;
	}

	protected void showHospitals(String result) {
		owner.hospitalList.clear();
		try {
			JSONObject jsResult = new JSONObject(result);
			// A result of "0" means no matches; the toast is shown and the emptied list is
			// refreshed.
			if (jsResult.getString("result").equals("0")) {
				owner.toast = Toast.makeText(owner, "没有相关医院信息...",
						Toast.LENGTH_SHORT);
				owner.toast.setGravity(Gravity.CENTER, 0, 0);
				owner.toast.show();
				owner.hospitalAdapter.notifyDataSetChanged();
				CommonUtils.dismissDialog(owner);
			} else {
				HospitalInfo h = null;
				JSONArray array = jsResult.getJSONArray("data");
				// An empty data array gets the same toast as a result of "0", and the list stays
				// empty.
				if (array.length() < 1) {
					owner.toast = Toast.makeText(owner, "没有相关医院信息...",
							Toast.LENGTH_SHORT);
					owner.toast.setGravity(Gravity.CENTER, 0, 0);
					owner.toast.show();
					CommonUtils.dismissDialog(owner);
				} else {
					for (int i = 0; i < array.length(); i++) {
						// An entry that is not an object, or that lacks any of the three keys,
						// throws into the catch block. Entries added before it stay in the list
						// and are still shown.
						JSONObject object = (JSONObject) array.opt(i);
						h = new HospitalInfo();
						h.setCooperation(object.getString("Cooperation"));
						h.setName(object.getString("HospitalName"));
						h.setId(object.getString("ID"));
						owner.hospitalList.add(h);
					}
				}

				owner.hospitalAdapter.notifyDataSetChanged();
				CommonUtils.dismissDialog(owner);

			}
		} catch (Exception e) {
			// Any parse failure, including a null response, refreshes the emptied list and closes
			// the dialog without a message.
			owner.hospitalAdapter.notifyDataSetChanged();
			CommonUtils.dismissDialog(owner);
		}
		super.onPostExecute(result);
	}

}
