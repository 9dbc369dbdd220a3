/*
 * Fetches the department list for the chosen hospital on a background thread and stores it on the
 * activity as sectionOfficeList, one DepartmentInfo per entry built from its Key, ParentID and
 * Value. A result of "0" or an empty reply posts message 68 to userInfoHandler, which
 * OwnInfoMessageHandler answers by calling loadSectionOffice again. Any network or parse exception
 * is only printed.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.model.DepartmentInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DepartmentLoadTask implements Runnable {
    final OwnInfoActivity activity;

    DepartmentLoadTask(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            BaseActivity.canShowHttpError = true;
            String json = HttpUtil.httpGet(activity.sectionOfficeUrl, activity);
            // The progress dialog is closed as soon as the request returns and before the reply is
            // checked, so it closes on the success path and on the failure paths alike, unless
            // httpGet itself throws.
            CommonUtils.dismissDialog(activity);
            if (json != null && !"".equals(json)) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("result").equals("0")) {
                    activity.userInfoHandler.sendEmptyMessage(68);
                } else {
                    // The list is replaced by a fresh empty one on every non-"0" reply, so an
                    // empty data array leaves an empty but non-null list, which
                    // DepartmentSelectClickListener reports as a hospital with no partner
                    // departments.
                    activity.sectionOfficeList = new ArrayList<>();
                    if (jsonObject.getJSONArray("data").length() != 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray(
                                "data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            DepartmentInfo m = new DepartmentInfo();

                            JSONObject j = (JSONObject) jsonArray.get(i);

                            m.setId(j.getString("Key"));
                            m.setParentId(j.getString("ParentID"));
                            m.setName(j.getString("Value"));
                            activity.sectionOfficeList.add(m);
                        }
                    }

                }
            } else {
                activity.userInfoHandler.sendEmptyMessage(68);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
