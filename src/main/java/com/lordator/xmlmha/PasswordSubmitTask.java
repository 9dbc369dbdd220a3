/*
 * Posts pendingExtra to handlerurl on a worker thread. A result of "0" shows the server message,
 * and any other result opens the hospital selection screen.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordSubmitTask implements Runnable {

    final RegisterSetPasswordActivity activity;

    PasswordSubmitTask(RegisterSetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        String result;
        BaseActivity.canShowHttpError = true;
        // The request runs outside the try, so only parse failures are caught. The finally then
        // dismisses the dialog a second time.
        result = HttpUtil.httpPost(activity.handlerurl, activity.pendingExtra, activity);
        CommonUtils.dismissDialog(activity);
        JSONObject data;
        try {
            data = new JSONObject(result);
            if (data.getString("result").equals("0")) {
                CommonUtils.showToast(activity.getApplicationContext(), data.getString("msg"));
                Looper.loop();
            } else {
                Intent intent = new Intent(activity, RegisterSetHospitalActivity.class);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            CommonUtils.dismissDialog(activity);
        }
    }
}
