/*
 * Fetches the list at handlerurl and rebuilds the activity's department_list from it, on whatever
 * thread runs it. It prepares no Looper, shows no toast and starts no screen. Its only effects are
 * the refreshed list and the dismissed dialog.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.model.DepartmentInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HospitalListLoader implements Runnable {

    final RegisterSetHospitalActivity activity;

    HospitalListLoader(RegisterSetHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result;
        try {
            BaseActivity.canShowHttpError = true;
            result = HttpUtil.httpGet(activity.handlerurl, activity);
            CommonUtils.dismissDialog(activity);
            if (result != null && !"".equals(result)) {
                JSONObject data = new JSONObject(result);
                // Any result other than "0" first replaces department_list with a new empty list.
                // An empty data array therefore leaves an empty list rather than the old one,
                // while a "0" result keeps the previous list.
                if (!data.getString("result").equals("0")) {
                    activity.department_list = new ArrayList<DepartmentInfo>();
                    if (data.getJSONArray("data").length() != 0) {
                        JSONArray array = data.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            DepartmentInfo de = new DepartmentInfo();
                            JSONObject v = (JSONObject) array.get(i);
                            // Key, ParentID and Value map to id, parent id and name, the same as
                            // in the doctor list loader.
                            de.setId(v.getString("Key"));
                            de.setParentId(v.getString("ParentID"));
                            de.setName(v.getString("Value"));
                            activity.department_list.add(de);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
