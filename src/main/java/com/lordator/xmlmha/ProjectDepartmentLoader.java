/*
 * Posts requestParams to handlerurl3 on a worker thread and builds the static
 * RegisterSetHospitalActivity.projectList from the reply's Projects. It fills each project's code
 * and department id by matching ProjectID against the Departments array. It then decides
 * BaseActivity.singleProject, adjusts the saved project choice, writes login data through the
 * activity's editor and opens RegisterSetOkActivity. A result of "0" only shows the server
 * message.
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

class ProjectDepartmentLoader implements Runnable {

    final RegisterSetHospitalActivity activity;

    ProjectDepartmentLoader(RegisterSetHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        String result;
        try {
            BaseActivity.canShowHttpError = true;
            result = HttpUtil.httpPost(activity.handlerurl3, activity.requestParams, activity);
            CommonUtils.dismissDialog(activity);
            JSONObject data = new JSONObject(result);
            if (data.getString("result").equals("0")) {
                CommonUtils.showToast(activity.getApplicationContext(), data.getString("msg"));
                Looper.loop();
            } else {
                // The data field holds JSON as a string and is parsed again.
                JSONObject dataresult = new JSONObject(data.getString("data"));
                if (dataresult.getJSONArray("Projects").length() != 0) {
                    JSONArray arrays = dataresult.getJSONArray("Projects");
                    // projectList is replaced only when Projects is non-empty. Otherwise the
                    // department loop below matches against whatever list was already held.
                    RegisterSetHospitalActivity.projectList = new ArrayList<ProjectEntity>();
                    for (int i = 0; i < arrays.length(); i++) {
                        ProjectEntity de = new ProjectEntity();
                        JSONObject v = (JSONObject) arrays.get(i);
                        // Projects carry their id in ID and their name in ProjectName. Code and
                        // department id are filled in later.
                        de.setProjectId(v.getString("ID"));
                        de.setName(v.getString("ProjectName"));
                        RegisterSetHospitalActivity.projectList.add(de);
                    }
                }
                if (dataresult.getJSONArray("Departments").length() != 0) {
                    JSONArray array = dataresult.getJSONArray("Departments");
                    for (int i = 0; i < array.length(); i++) {
                        ProjectEntity de = new ProjectEntity();
                        JSONObject item = (JSONObject) array.get(i);
                        de.setCodeNo(item.getString("CodeNo"));
                        de.setName(item.getString("DepartmentName"));
                        JSONArray die = item.getJSONArray("DepartmentInfos");
                        // Only the first DepartmentInfos entry is read. An empty array throws
                        // JSONException and ends the load before anything is committed.
                        JSONObject ite = (JSONObject) die.get(0);
                        de.setDepartmentId(ite.getString("DepartmentID"));
                        de.setProjectId(ite.getString("ProjectID"));
                        // Every project whose id equals this department's ProjectID takes the
                        // department's CodeNo and DepartmentID. For example, with projects 7 and 9
                        // and one department for 9, project 7 gets no code. If several departments
                        // share a project, the last one read wins.
                        for (int j = 0; j < RegisterSetHospitalActivity.projectList.size(); j++) {
                            if (RegisterSetHospitalActivity.projectList.get(j).getProjectId().equals(ite.getString("ProjectID"))) {
                                RegisterSetHospitalActivity.projectList.get(j).setCodeNo(item.getString("CodeNo"));
                                RegisterSetHospitalActivity.projectList.get(j).setDepartmentId(ite.getString("DepartmentID"));
                            }
                        }
                    }
                    // The post, the single-project check and the project preference changes run
                    // only when Departments is non-empty.
                    HttpUtil.postAsync("projectsEntitiesList", RegisterSetHospitalActivity.projectList, activity, 0);
                    // With exactly one project, the user counts as single-project and Projects_ID
                    // is set to the user's stored projectId attribute.
                    if (RegisterSetHospitalActivity.projectList.size() == 1) {
                        BaseActivity.singleProject = true;
                        activity.editor.putString("Projects_ID", CommonUtils.getUserAttribute(activity, "projectId"));
                    } else {
                        // With several projects, a saved ID equal to the current user's id keeps
                        // the saved choice. In that case singleProject is set only if a projectId
                        // attribute exists. A different user has Projects_ID and
                        // Projects_ProjectName cleared.
                        if (CommonUtils.getUserId(activity).equals(activity.preferences.getString("ID", null))) {
                            if (CommonUtils.getUserAttribute(activity, "projectId") != null) {
                                BaseActivity.singleProject = true;
                            }
                        } else {
                            activity.editor.putString("Projects_ID", null);
                            activity.editor.putString("Projects_ProjectName", null);
                        }
                    }
                }
                // These login fields are written on every success, even when no departments came
                // back. The commit below saves them together with the project changes above.
                activity.editor.putString("strpassword", BaseActivity.loginPassword);
                activity.editor.putString("createTime", BaseActivity.getCurrentTime());
                activity.editor.putString("login24", "true");
                activity.editor.putString("shuoming", "1");
                RegisterSetHospitalActivity.loginFlag = "1";
                activity.editor.commit(); // 提交数据
                Intent intent = new Intent(activity, RegisterSetOkActivity.class);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
