/*
 * Sends the registration request on a worker thread and turns the reply into login state. A "0"
 * result shows the server message. Any other result stores the login name, password and user id,
 * rebuilds RegisterActivity.registerList from the projects and departments, and opens the next
 * screen. The data field is read as a string and reparsed, so it may arrive as a nested object or
 * as a JSON string.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Looper;

import com.lordator.xmlmha.model.ProjectEntity;
import com.lordator.xmlmha.model.UserInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterLoginRunnable implements Runnable {

	final RegisterActivity activity;

	RegisterLoginRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A thread needs its own Looper before anything that depends on one, such as a Toast, can
		// be created on it; prepare throws if the thread already has one.
		Looper.prepare();
		// 发送请求
		BaseActivity.canShowHttpError = true;
		String result = HttpUtil.httpPost(activity.registerUrl,
				activity.requestParams, activity);

		CommonUtils.dismissDialog(activity);

		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("result").equals("0")) {
				// 失败
				CommonUtils.showToast(activity.getApplicationContext(),
						obj.getString("msg"));
				// Looper.loop does not return until this thread's looper quits, so the finally
				// block waits until then.
				Looper.loop();
			} else {
				// 成功
				JSONObject dataObj = new JSONObject(obj.getString("data"));
				BaseActivity.loginName = dataObj.getString("LoginName");
				BaseActivity.loginPassword = activity.password;
				UserInfo user = new UserInfo();
				user.userId = dataObj.getString("ID");
				CommonUtils.saveUserInfo(user, activity);

				try {
					// Reset first so that a reply with no projects leaves no list behind from an
					// earlier attempt.
					RegisterActivity.registerList = null;
					if (dataObj.getJSONArray("Projects").length() != 0) {
						JSONArray array = dataObj.getJSONArray("Projects");
						RegisterActivity.registerList = new ArrayList<ProjectEntity>();
						for (int i = 0; i < array.length(); i++) {
							ProjectEntity project = new ProjectEntity();
							JSONObject jsonObject = (JSONObject) array.get(i);
							project.setProjectId(jsonObject.getString("ID"));
							project.setName(jsonObject
									.getString("ProjectName"));
							RegisterActivity.registerList.add(project);
						}
					}
					if (dataObj.getJSONArray("Departments").length() != 0) {
						JSONArray array = dataObj
								.getJSONArray("Departments");
						// Every department is written onto the first project, so the last one
						// wins: with A (ID 5) then B (ID 7), project 0 and the saved departmentID
						// end up as B and "7".
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = (JSONObject) array.get(i);
							((ProjectEntity) RegisterActivity.registerList.get(0)).setDepartmentName(
									jsonObject.getString("DepartmentName"));
							((ProjectEntity) RegisterActivity.registerList.get(0)).setDepartmentId(
									jsonObject.getString("ID"));
							CommonUtils.saveUserAttribute("departmentID",
									activity, jsonObject.getString("ID"));
						}
						if (RegisterActivity.registerList != null) {
							HttpUtil.postAsync("projectsEntitiesList",
									RegisterActivity.registerList, activity,
									0);
						}
						if (RegisterActivity.registerList != null
								&& RegisterActivity.registerList.size() == 1) {
							BaseActivity.singleProject = true;
							CommonUtils.saveUserAttribute("projectId",
									activity, ((ProjectEntity) RegisterActivity.registerList
											.get(0)).getProjectId());// 若分组只有一个，则自动保存
						}
					}

				} catch (Exception e) {
					// Errors in this block are only printed, so the navigation below still runs.
					e.printStackTrace();
				}

				// Exactly one department goes straight to RegisterSetOkActivity and finishes this
				// screen; zero or several departments open OwnInfoActivity and leave this screen
				// on the stack.
				if (dataObj.getJSONArray("Departments").length() == 1) {
					Intent intent = new Intent(activity,
							RegisterSetOkActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity,
							OwnInfoActivity.class);
					intent.putExtra("userID", user.userId);
					intent.putExtra("phoneNumber", BaseActivity.loginName);
					activity.startActivity(intent);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			CommonUtils.dismissDialog(activity);// 关闭加载对话框
		}

	}

}
