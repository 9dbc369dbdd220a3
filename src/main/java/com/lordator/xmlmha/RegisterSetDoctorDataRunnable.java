/*
 * Fetches the doctor list on a worker thread and rebuilds activity.doctorList from the data
 * array's Key, ParentID and Value fields. It broadcasts "register_set_doctor_data" only when at
 * least one entry arrived, and RegisterSetDoctorReceiver then binds the adapter.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Looper;

import com.lordator.xmlmha.model.DepartmentInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterSetDoctorDataRunnable implements Runnable {

	final RegisterSetDoctorActivity activity;

	RegisterSetDoctorDataRunnable(RegisterSetDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			// 发送请求
			BaseActivity.canShowHttpError = true;
			String result = HttpUtil.httpGet(activity.selectedDoctors,
					activity);

			// 关闭进度条
			CommonUtils.dismissDialog(activity);
			// 解析
			JSONObject obj = new JSONObject(result);
			if (obj.getString("result").equals("0")) {
				// 失败
				CommonUtils.showToast(activity.getApplicationContext(),
						obj.getString("msg"));
				// Looper.loop blocks here after the toast until this thread's looper quits.
				Looper.loop();
			} else {
				// 成功
				JSONArray jsonArray = obj.getJSONArray("data");
				// A new list replaces the old one before parsing, so a reply with an empty array
				// leaves doctorList empty and sends no broadcast.
				activity.doctorList = new ArrayList<DepartmentInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					DepartmentInfo departmentInfo = new DepartmentInfo();
					JSONObject object = (JSONObject) jsonArray.get(i);
					departmentInfo.setId(object.getString("Key"));
					departmentInfo.setParentId(object.getString("ParentID"));
					departmentInfo.setName(object.getString("Value"));
					activity.doctorList.add(departmentInfo);
				}

				if (activity.doctorList.size() > 0) {
					// 填充列表
					Intent intent = new Intent("register_set_doctor_data");
					activity.sendBroadcast(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
