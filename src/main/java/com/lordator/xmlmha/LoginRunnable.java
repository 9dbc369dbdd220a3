/*
 * Runs the login request off the main thread by posting the activity's requestUrl and
 * requestParams. On a "0" result it shows the server's message. Otherwise it stores the user id
 * and rebuilds the static project list from the decoded data. It then saves credentials and login
 * markers to preferences and opens the next screen. The finally block re-enables the login button
 * and dismisses the progress dialog on every path, including exceptions.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Looper;

import com.lordator.xmlmha.model.ProjectEntity;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginRunnable implements Runnable {

	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gives this worker thread its own Looper. Looper.prepare throws if the thread already has
		// one, so every run needs a fresh thread.
		Looper.prepare();
		try {
			BaseActivity.canShowHttpError = true;
			final String login_status = HttpUtil.httpPost(activity.requestUrl,
					activity.requestParams, activity);
			final JSONObject jsonObject = new JSONObject(login_status);
			// The Toast is posted through runOnUiThread because this code runs on a worker thread.
			if (jsonObject.getString("result").equals("0")) {// 失败
				CommonUtils.dismissDialog(activity);
				activity.loginButton.setClickable(true);
				final String msg = jsonObject.getString("msg");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonUtils.showToast(activity.getApplicationContext(), msg);// 提示信息
					}
				});
				Looper.myLooper().quit();
				Looper.loop();
			} else {// 成功
				// These reads only confirm the keys exist. getString throws JSONException for a
				// missing key, which sends control to the catch block.
				jsonObject.getString("delete");
				jsonObject.getString("msg");
				jsonObject.getString("result");
				// The data field is URL-encoded JSON and is decoded as UTF-8 before parsing.
				final JSONObject dataObject = new JSONObject(URLDecoder.decode(
						jsonObject.getString("data"), "utf-8"));
				CommonUtils.saveUserAttribute("id", activity,
						dataObject.getString("ID"));

				// Cleared first so no earlier login's projects survive. It stays null when
				// Projects is empty.
				LoginActivity.projectList = null;
				if (dataObject.getJSONArray("Projects").length() != 0) {

					final JSONArray projectsObject = dataObject
							.getJSONArray("Projects");
					LoginActivity.projectList = new ArrayList<ProjectEntity>();

					for (int i = 0; i < projectsObject.length(); i++) {
						ProjectEntity project = new ProjectEntity();
						JSONObject obj1 = (JSONObject) projectsObject.get(i);
						project.setProjectId(obj1.getString("ID"));
						project.setName(obj1.getString("ProjectName"));
						LoginActivity.projectList.add(project);
					}
				}
				// Each department entry overwrites the first project's department name and id, so
				// the last one wins. For example, with two departments, the second one's ID ends
				// up both in the project and in the saved departmentID.
				if (dataObject.getJSONArray("Departments").length() != 0) {
					final JSONArray departmentObject = dataObject
							.getJSONArray("Departments");
					for (int i = 0; i < departmentObject.length(); i++) {
						JSONObject obj1 = (JSONObject) departmentObject.get(i);
						LoginActivity.projectList.get(0).setDepartmentName(
								obj1.getString("DepartmentName"));
						LoginActivity.projectList.get(0).setDepartmentId(obj1.getString("ID"));
						CommonUtils.saveUserAttribute("departmentID", activity,
								obj1.getString("ID"));

					}
					HttpUtil.postAsync("projectsEntitiesList", LoginActivity.projectList, activity, 0);
					// With exactly one project, it is marked as the only one and its id saved.
					// Otherwise, the stored project selection is kept only for the same user.
					if (LoginActivity.projectList.size() == 1) {
						BaseActivity.singleProject = true;
						CommonUtils.saveUserAttribute("projectId", activity,
								LoginActivity.projectList.get(0).getProjectId());

					} else {
						// 上一个登录用户的ID跟本次登录用户的ID不一样,说明不是同一个用户登录,则将上一次用户登录的项目信息清空
						if (CommonUtils.getUserId(activity).equals(
								activity.preferences.getString("ID", null))) {
							CommonUtils.saveUserAttribute("projectId",activity,activity.preferences.getString(
									"Projects_ID", null));
						} else {
							activity.editor.putString("Projects_ID", null);
							activity.editor.putString("Projects_ProjectName",
									null);
						}
					}

				}
				activity.editor.putString("strloginname", activity.loginName);
				activity.editor.putString("strpassword", activity.password);
				activity.editor.putString("strloginnamecopy",
						activity.password_other);
				// createTime keeps its stored value while the last login is within one day of now.
				// Otherwise it restarts at the current time.
				if (activity.isWithinOneDay(BaseActivity.getCurrentTime(),
						activity.lastLoginTime)) {
					activity.editor.putString(
							"createTime",
							activity.preferences
									.getString("createTime",
											activity.lastLoginTime));
				} else {
					activity.editor.putString("createTime",
							BaseActivity.getCurrentTime());
				}
				activity.editor.putString("login24", "true");
				activity.editor.putString("ID", CommonUtils.getUserId(activity));
				activity.editor.putString("LoginName", BaseActivity.loginName);
				activity.editor.putString("shuoming", "1");
				LoginActivity.loginFlag = "1";
				// Every put made above, including the Projects_ID clears, stays pending until this
				// commit.
				activity.editor.commit();

				/**
				 * 没有项目时跳转到设置医院的界面；有项目但没有科室时跳转到个人信息界面；
				 * 否则直接跳转到主界面。
				 */
				if (LoginActivity.projectList != null && LoginActivity.projectList.size() != 0) {
					// Projects with no departments lead to OwnInfoActivity, and the login screen
					// is not finished. Only the path to HomeActivity finishes it.
					if (dataObject.getJSONArray("Departments").length() == 0) {
						Intent intent = new Intent(activity,
								OwnInfoActivity.class);
						intent.putExtra("phoneNumber", activity.loginName);
						activity.startActivity(intent);
					} else {
						Intent mainIntent = new Intent(activity,
								HomeActivity.class);
						activity.startActivity(mainIntent);
						activity.finish();
					}
				} else {
					Intent intent = new Intent(activity,
							RegisterSetHospitalActivity.class);
					activity.startActivity(intent);
				}
				activity.loginButton.setClickable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.loginButton.setClickable(true);
			CommonUtils.dismissDialog(activity);

		}
	}

	final LoginActivity activity;
}
