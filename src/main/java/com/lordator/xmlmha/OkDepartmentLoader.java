/*
 * Posts list_ker to handlerurl on a worker thread and turns the reply's Departments into
 * ProjectEntity items in the static RegisterSetOkActivity.projectList. On success it saves the
 * login name, password, a trimmed name copy and the current time through the activity's editor. It
 * then sets loginFlag to "1" and opens the home screen. A result of "0" shows the server message
 * instead. The activity's editor must exist before this runs.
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

class OkDepartmentLoader implements Runnable {

    final RegisterSetOkActivity activity;

    OkDepartmentLoader(RegisterSetOkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        String result;
        try {
            BaseActivity.canShowHttpError = true;
            result = HttpUtil.httpPost(activity.handlerurl, activity.list_ker, activity);
            CommonUtils.dismissDialog(activity);
            JSONObject data = new JSONObject(result);
            if (data.getString("result").equals("0")) {
                CommonUtils.showToast(activity.getApplicationContext(), data.getString("msg"));
                Looper.loop();
            } else {
                // The data field holds JSON as a string, so it is parsed a second time into its
                // own object.
                JSONObject dataresult = new JSONObject(data.getString("data"));
                if (dataresult.getJSONArray("Departments").length() != 0) {
                    JSONArray array = dataresult.getJSONArray("Departments");
                    RegisterSetOkActivity.projectList = new ArrayList<ProjectEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        ProjectEntity de = new ProjectEntity();
                        JSONObject item = (JSONObject) array.get(i);
                        de.setCodeNo(item.getString("CodeNo"));
                        de.setName(item.getString("DepartmentName"));
                        JSONArray die = item.getJSONArray("DepartmentInfos");
                        // Only the first DepartmentInfos entry supplies the department and project
                        // ids. An empty array throws JSONException here, which stops the load
                        // before any preference is written.
                        JSONObject ite = (JSONObject) die.get(0);
                        de.setDepartmentId(ite.getString("DepartmentID"));
                        de.setProjectId(ite.getString("ProjectID"));
                        RegisterSetOkActivity.projectList.add(de);
                    }
                    // projectList is replaced and posted under the key projectsEntitiesList only
                    // when Departments is non-empty. An empty array keeps any earlier list.
                    HttpUtil.postAsync("projectsEntitiesList", RegisterSetOkActivity.projectList, activity, 0);
                }
                // Drops three characters from each end of the login name. For example, an
                // 11-character name keeps its middle 5. A name shorter than 6 characters makes
                // substring throw.
                String firststring = BaseActivity.loginName.substring(3, BaseActivity.loginName.length() - 3);
                activity.editor.putString("strloginname", BaseActivity.loginName);
                activity.editor.putString("strpassword", BaseActivity.loginPassword);
                activity.editor.putString("strloginnamecopy", firststring);
                activity.editor.putString("createTime", BaseActivity.getCurrentTime());
                activity.editor.putString("login24", "true");
                activity.editor.putString("shuoming", "1");
                RegisterSetOkActivity.loginFlag = "1";
                // Nothing above reaches the preferences until this commit writes all the values
                // together.
                activity.editor.commit(); // 提交数据
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Dismissing again here closes the dialog even when parsing throws.
            CommonUtils.dismissDialog(activity);
        }
    }
}
