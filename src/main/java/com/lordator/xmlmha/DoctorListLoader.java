/*
 * Fetches the departments of the chosen hospital on a worker thread and stores them in the
 * activity's departments field. A non-empty list opens the doctor screen. An empty list posts
 * message 1 to the activity's handler, and a result of "0" shows the server's message instead. It
 * is a Runnable, so the caller supplies the thread.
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

class DoctorListLoader implements Runnable {

    final RegisterSetHospitalActivity activity;

    DoctorListLoader(RegisterSetHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Gives this worker thread a message queue, which Android requires before a Toast can be
        // created on it. The failure branch then runs that queue with Looper.loop.
        Looper.prepare();
        String result;
        try {
            BaseActivity.canShowHttpError = true;
            result = HttpUtil.httpGet(activity.hospitalId, activity);
            CommonUtils.dismissDialog(activity);
            JSONObject data = new JSONObject(result);
            // Any result other than "0" counts as success. Each item's Key, ParentID and Value
            // become the entry's id, parent id and name.
            if (!data.getString("result").equals("0")) {
                JSONArray array = data.getJSONArray("data");
                activity.departments = new ArrayList<DepartmentInfo>();
                for (int i = 0; i < array.length(); i++) {
                    DepartmentInfo de = new DepartmentInfo();
                    JSONObject v = (JSONObject) array.get(i);
                    de.setId(v.getString("Key"));
                    de.setParentId(v.getString("ParentID"));
                    de.setName(v.getString("Value"));
                    activity.departments.add(de);
                }
                if (activity.departments.size() > 0) {
                    Intent intent = new Intent(activity, RegisterSetDoctorActivity.class);
                    activity.startActivity(intent);
                } else {
                    // Going through the handler runs setUserDepartment on the handler's thread
                    // rather than on this worker thread.
                    activity.handler.sendEmptyMessage(1);
                }
            } else {
                CommonUtils.showToast(activity.getApplicationContext(), data.getString("msg"));
                Looper.loop();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
