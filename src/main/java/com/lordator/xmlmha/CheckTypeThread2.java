/*
 * Background thread that posts the activity's patient parameters to the CheckType endpoint and
 * reports the outcome to the activity's handler. A reply whose result is 1 sends message 65. Any
 * other result sends 66 carrying the server's msg text. An empty or null reply sends 66 with no
 * text.
 */
package com.lordator.xmlmha;

import android.os.Message;

import java.util.List;

import org.json.JSONObject;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

class CheckTypeThread2 extends Thread {
    final OwnToJoinToActivity activity;

    CheckTypeThread2(OwnToJoinToActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        String PatientUrl = "http://patientapi.example//UserManager/CheckType";
        List params = activity.buildPatientParams();
        String response = HttpUtil.httpPost(PatientUrl, params,activity);
        Message message = activity.handler.obtainMessage();
        if (response != null && !"".equals(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                int result = obj.getInt("result");
                if (result == 1) {
                    activity.handler.sendEmptyMessage(65);
                } else {
                    message.what = 66;
                    message.obj = obj.getString("msg");
                    activity.handler.sendMessage(message);
                }
            } catch (Exception e) {
                // A JSON parse failure or a missing field is only logged, and no message is sent
                // to the handler in that case.
                CommonUtils.logError(OwnInfoActivity.class,"commitDataToServer",e);
            }
        } else {
            activity.handler.sendEmptyMessage(66);
        }
    }
}
