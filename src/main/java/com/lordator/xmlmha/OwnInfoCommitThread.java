/*
 * Sends the profile form built by buildParams to the server on its own thread and reports the
 * outcome to userInfoHandler. Message 37 means success and 38 means failure. On result 1 it
 * records the login name, the form's hospital id and the returned user id, then rebuilds
 * BaseActivity.projectList from the Projects array. It copies department data into the first
 * project before posting that list. OwnInfoMessageHandler then changes page or returns home.
 */
package com.lordator.xmlmha;

import android.os.Message;

import com.lordator.xmlmha.model.ProjectEntity;
import com.lordator.xmlmha.model.UserInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class OwnInfoCommitThread extends Thread {
    final OwnInfoActivity activity;

    OwnInfoCommitThread(OwnInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        String json = HttpUtil
                .httpPost(
                        "http://api.example/User/SetUserInfo/",
                        activity.buildParams(),
                        activity);
        // This message is obtained up front but only sent on the non-1 branch; the empty-reply
        // path sends a bare 38 with no obj, so the handler shows no toast for it.
        Message message = activity.userInfoHandler.obtainMessage();
        if (json != null && !"".equals(json)) {
            try {

                JSONObject jsonObject = new JSONObject(json);
                // The result is compared as an int here, while the loaders compare it as the
                // string "0" or "1".
                if (jsonObject.getInt("result") == 1) {
                    JSONObject dataJsonObj = new JSONObject(
                            jsonObject.getString("data"));
                    // 获取登录名
                    BaseActivity.loginName = dataJsonObj.getString("LoginName");

                    // The hospital id comes from the form, not from the reply.
                    BaseActivity.hospital = activity.hospitalId;

                    // 设置登录成功的userID
                    UserInfo patientInfoIDmobile = new UserInfo();
                    // Only userId is set on this fresh UserInfo before it is saved.
                    patientInfoIDmobile.userId = dataJsonObj.getString("ID");
                    CommonUtils.saveUserInfo(patientInfoIDmobile, activity);

                    // 保存projects和departments列表
                    try {
                        // projectList is cleared first, so a reply with an empty Projects array
                        // leaves it null instead of keeping an earlier list.
                        BaseActivity.projectList = null;
                        // 判断"Projects"是否为空
                        if (dataJsonObj.getJSONArray("Projects").length() != 0) {
                            JSONArray paramArr = dataJsonObj
                                    .getJSONArray("Projects");
                            BaseActivity.projectList = new ArrayList<ProjectEntity>();
                            for (int i = 0; i < paramArr.length(); i++) {
                                ProjectEntity entity = new ProjectEntity();
                                JSONObject jsonObject_ = (JSONObject) paramArr
                                        .get(i);
                                entity.setProjectId(jsonObject_.getString("ID"));
                                entity.setName(jsonObject_
                                        .getString("ProjectName"));
                                BaseActivity.projectList.add(entity);
                            }

                        }

                        // Every department overwrites the same two fields of project 0 and the
                        // saved departmentID, so the last one wins; departments A then B leave
                        // both pointing at B. The posting of the list and the projectId save below
                        // also sit inside this check, so they only happen when Departments is
                        // non-empty.
                        if (dataJsonObj.getJSONArray("Departments").length() != 0) {

                            JSONArray paramArr = dataJsonObj
                                    .getJSONArray("Departments");
                            // 保存科室信息到第一个项目
                            for (int i = 0; i < paramArr.length(); i++) {
                                JSONObject jsonObject_ = (JSONObject) paramArr
                                        .get(i);
                                BaseActivity.projectList.get(0).setDepartmentName(
                                        jsonObject_.getString("DepartmentName"));
                                BaseActivity.projectList.get(0).setDepartmentId(
                                        jsonObject_.getString("ID"));
                                CommonUtils.saveUserAttribute("departmentID",
                                        activity, jsonObject_.getString("ID"));
                            }
                            if (BaseActivity.projectList != null) {
                                HttpUtil.postAsync("projectsEntitiesList",
                                        BaseActivity.projectList, activity, 0);
                            }
                            // With exactly one project, its id becomes the saved projectId and
                            // needRefresh is set.
                            if (BaseActivity.projectList != null
                                    && BaseActivity.projectList.size() == 1) {
                                BaseActivity.needRefresh = true;
                                CommonUtils
                                        .saveUserAttribute(
                                                "projectId",
                                                activity,
                                                BaseActivity.projectList.get(0)
                                                        .getProjectId());
                            }
                        }

                    } catch (Exception e) {
                        // A failure in the project or department block is only printed, and
                        // control still reaches message 37, so the commit is reported as
                        // successful once the user id is saved.
                        e.printStackTrace();
                    }

                    activity.userInfoHandler.sendEmptyMessage(37);
                } else {
                    message.what = 38;
                    message.obj = jsonObject.getString("msg");
                    activity.userInfoHandler.sendMessage(message);
                }

            } catch (Exception e) {

                // A reply that cannot be parsed is logged here and no message is sent to the
                // handler.
                CommonUtils.logError(OwnInfoActivity.class,
                        "commitDataToServer", e);
            }
        } else {
            activity.userInfoHandler.sendEmptyMessage(38);
        }
    }
}
