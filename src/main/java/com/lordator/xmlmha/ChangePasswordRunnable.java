/*
 * Runs a password-change POST off the main thread with the activity's url and params, shows the
 * server's msg as a toast, and closes the activity when result is "1".
 */
package com.lordator.xmlmha;

import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordRunnable implements Runnable {
    final UserVerificationChangePasswordActivity activity;

    ChangePasswordRunnable(UserVerificationChangePasswordActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        // Gives this worker thread its own looper before the toast call below.
        Looper.prepare();
        try {
            BaseActivity.canShowHttpError = true;
            String s = HttpUtil.httpPost(activity.url, activity.params, activity);
            CommonUtils.dismissDialog(activity);
            JSONObject obj = new JSONObject(s);
            String msg = obj.getString("msg");
            CommonUtils.showToast(activity.getApplicationContext(), msg);
            String result = obj.getString("result");
            // Only the exact string "1" counts as success; any other value leaves the activity
            // open with the message shown.
            if (result.equals("1")) {
                activity.finish();
            }
            Looper.loop();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            CommonUtils.dismissDialog(activity);
        }
    }
}
