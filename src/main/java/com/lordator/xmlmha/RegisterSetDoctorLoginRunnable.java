/*
 * Posts the doctor-selection login on a worker thread. On any result other than "0", it rebuilds
 * the static projectList from the returned projects and departments, writes the login details into
 * activity.editor, commits them once and opens RegisterSetOkActivity. Nothing is committed unless
 * that final commit runs, so an exception earlier leaves every put uncommitted.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Looper;

import com.lordator.xmlmha.model.ProjectEntity;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterSetDoctorLoginRunnable implements Runnable {

	final RegisterSetDoctorActivity activity;

	RegisterSetDoctorLoginRunnable(RegisterSetDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			// 发送请求
			BaseActivity.canShowHttpError = true;
			String result = HttpUtil.httpPost(activity.url,
					activity.params, activity);
			// 关闭进度条
			CommonUtils.dismissDialog(activity);
			JSONObject obj = new JSONObject(result);
			if (obj.getString("result").equals("0")) {
				// 失败
				CommonUtils.showToast(activity.getApplicationContext(),
						obj.getString("msg"));
				Looper.loop();
			} else {
				// These calls require the "delete", "msg" and "result" keys; if one is missing, a
				// JSONException skips the rest of this branch.
				String shuoming = obj.getString("delete");
				String msg = obj.getString("msg");
				String result2 = obj.getString("result");
				JSONObject obj2 = new JSONObject(obj.getString("data"));
				BaseActivity.loginName = obj2.getString("LoginName");

				// An empty Projects array leaves projectList holding whatever it held before this
				// call.
				if (obj2.getJSONArray("Projects").length() != 0) {
					JSONArray array = obj2.getJSONArray("Projects");
					RegisterSetDoctorActivity.projectList = new ArrayList<ProjectEntity>();
					for (int i = 0; i < array.length(); i++) {
						ProjectEntity project = new ProjectEntity();
						JSONObject jsonObject = (JSONObject) array.get(i);
						project.setProjectId(jsonObject.getString("ID"));
						project.setName(jsonObject
								.getString("ProjectName"));
						RegisterSetDoctorActivity.projectList.add(project);
					}
				}
				if (obj2.getJSONArray("Departments").length() != 0
						&& RegisterSetDoctorActivity.projectList.size() > 0) {
					JSONArray array = obj2
							.getJSONArray("Departments");
					// Each department overwrites the first project's name and ID, so only the last
					// department is kept.
					for (int i = 0; i < array.length(); i++) {
						ProjectEntity project = new ProjectEntity();
						JSONObject jsonObject = (JSONObject) array.get(i);
						RegisterSetDoctorActivity.projectList.get(0).setDepartmentName(
								jsonObject.getString("DepartmentName"));
						RegisterSetDoctorActivity.projectList.get(0).setDepartmentId(
								jsonObject.getString("ID"));
					}
					HttpUtil.postAsync(
							"projectsEntitiesList",
							RegisterSetDoctorActivity.projectList, activity,
							0);
					if (RegisterSetDoctorActivity.projectList.size() == 1) {
						BaseActivity.singleProject = true;
						// With a single project, Projects_ID is copied from the stored projectId
						// attribute rather than from this reply.
						activity.editor.putString(
								"Projects_ID", CommonUtils.getUserAttribute(activity,
										"projectId"));
					}

				}

				// Drops the first and last three characters, so "abcdefghijk" becomes "defgh". A
				// name shorter than six characters makes substring throw an exception that the
				// JSONException handler does not catch.
				String strName3 = BaseActivity.loginName.substring(3,
						BaseActivity.loginName.length() - 3);

				activity.editor.putString("strloginname",
						BaseActivity.loginName);
				// Uses the password that RegisterLoginRunnable stored in
				// BaseActivity.loginPassword.
				activity.editor.putString("strpassword",
						BaseActivity.loginPassword);
				activity.editor.putString("strloginnamecopy",
						strName3);
				activity.editor.putString("createTime",
						BaseActivity.getCurrentTime());
				activity.editor.putString("login24",
						"true");
				activity.editor.putString("ID", CommonUtils.getUserId(activity));
				// Uses the activity's own static loginName, not the name just parsed into
				// BaseActivity.loginName.
				activity.editor.putString("LoginName",
						RegisterSetDoctorActivity.loginName);
				activity.editor.putString("shuoming",
						"1");
				RegisterSetDoctorActivity.loginFlag = "1";
				activity.editor.commit();

				Intent intent = new Intent(activity,
						RegisterSetOkActivity.class);
				activity.startActivity(intent);// 跳转到登录成功界面
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
