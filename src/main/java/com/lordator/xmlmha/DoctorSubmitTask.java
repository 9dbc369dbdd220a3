/*
 * Posts the activity's requestParams to handlerurl1 on a worker thread and acts on the JSON reply.
 * A result of "0" shows the server message. A result of "1" records in BaseActivity.cooperation
 * whether msg was "1", then opens the doctor screen. Any other result does nothing.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DoctorSubmitTask implements Runnable {

    final RegisterSetHospitalActivity activity;

    DoctorSubmitTask(RegisterSetHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        String result;
        try {
            BaseActivity.canShowHttpError = true;
            result = HttpUtil.httpPost(activity.handlerurl1, activity.requestParams, activity);
            CommonUtils.dismissDialog(activity);
            // A null or empty reply skips all handling, so no parse is attempted and the screen
            // stays where it is.
            if (result != null && !"".equals(result)) {
                JSONObject data = new JSONObject(result);
                if (data.getString("result").equals("0")) {
                    CommonUtils.showToast(activity.getApplicationContext(), data.getString("msg"));
                    Looper.loop();
                } else if (data.getString("result").equals("1")) {
                    // cooperation holds text, not a boolean. For example, msg "1" gives "true" and
                    // msg "2" gives "false".
                    if (data.getString("msg") != null && data.getString("msg").equals("1")) {
                        BaseActivity.cooperation = "true";
                    } else {
                        BaseActivity.cooperation = "false";
                    }
                    Intent intent = new Intent(activity, RegisterSetDoctorActivity.class);
                    activity.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
