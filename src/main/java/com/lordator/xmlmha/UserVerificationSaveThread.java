package com.lordator.xmlmha;

import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户验证保存提交按钮线程类
 *
 */
class UserVerificationSaveThread extends Thread {
	/**
	 *用户验证信息修改界面
	 */
	final UserVerificationMyInfoActivity activity;

	/**
	 *用户保存提交信息线程
	 * @param pActivity 用户验证信息修改界面
	 */
	UserVerificationSaveThread(UserVerificationMyInfoActivity pActivity) {
		// Keeps the screen whose submit URL, request parameters, handler and record store this
		// thread reads and writes.
		this.activity = pActivity;
	}

	/**
	 * Posts the edited info. A reply whose result is "1" shows the server message. Any other
	 * reply, or an empty one, saves the data locally as a pending "E" record and reports success.
	 */
	public void run() {
		BaseActivity.canShowHttpError = true;
		String result = HttpUtil.httpPost(activity.submitUrl, activity.requestParams, activity);
		boolean sent = false;
		try {
			// A null, empty or unreadable reply is treated the same as a failed result: the data
			// goes to the local store instead of being lost.
			if (result != null && !result.equals("")) {
				JSONObject jsonArray = new JSONObject(result);
				if (jsonArray.getString("result").equals("1")) {
					activity.toastMessage = jsonArray.getString("msg");
					activity.handler.sendEmptyMessage(1);
					sent = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!sent) {
			SyncRecord record = new SyncRecord();
			// Index 5 of the request parameters (after the three common params, projectid
			// and userID) must be the data pair, so adding or moving parameters before it
			// changes what gets stored.
			record.setData(((BasicNameValuePair) activity.requestParams.get(5)).getValue());
			record.setType("1");
			record.setUserId(BaseActivity.getUserCode());
			record.setDataType("E");
			record.setDataId(activity.uploadRequest.getId());
			activity.recordStore.insert(record);
			CommonUtils.dismissDialog(activity);
			activity.toastMessage = "保存成功！";
			activity.handler.sendEmptyMessage(1);
		}
	}
}
