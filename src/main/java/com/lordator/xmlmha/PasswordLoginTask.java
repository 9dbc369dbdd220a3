/*
 * Logs in on a worker thread by posting pendingExtra to the address held in requestParams, then
 * stores the session in the "login" shared preferences. It relies on fields the activity fills
 * beforehand; pendingName supplies the password that is saved. The preferences and editor are
 * recreated here. The stored "shuoming" flag chooses the next screen: "0" or absent leads to
 * HomeInfoActivity, and anything else to HomeActivity.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordLoginTask implements Runnable {

    final RegisterSetPasswordActivity activity;

    PasswordLoginTask(RegisterSetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        String result;
        try {
            BaseActivity.canShowHttpError = true;
            result = HttpUtil.httpPost(activity.requestParams, activity.pendingExtra, activity);
            CommonUtils.dismissDialog(activity);
            JSONObject data = new JSONObject(result);
            if (data.getString("result").equals("0")) {
                CommonUtils.showToast(activity.getApplicationContext(), data.getString("msg"));
            } else {
                // The parsed object is discarded. The call only ensures that a malformed data
                // field throws JSONException, which skips all saving.
                new JSONObject(data.getString("data"));
                activity.preferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
                activity.editor = activity.preferences.edit();
                // Trims three characters from each end of the login name, so a name under 6
                // characters throws.
                activity.pendingOther = BaseActivity.loginName.substring(3, BaseActivity.loginName.length() - 3);
                activity.pendingValue = BaseActivity.getCurrentTime();
                activity.editor.putString("strloginname", BaseActivity.loginName);
                activity.editor.putString("strpassword", activity.pendingName);
                activity.editor.putString("strloginnamecopy", activity.pendingOther);
                // An existing createTime is kept. The current time is stored only when none was
                // saved, for example on the first login.
                activity.editor.putString("createTime", activity.preferences.getString("createTime", activity.pendingValue));
                activity.editor.putString("login24", "true");
                activity.editor.commit();
                // The flag is read after the commit, so it reflects whatever earlier runs stored,
                // not this write.
                activity.pendingCode = activity.preferences.getString("shuoming", "0");
                if (activity.pendingCode.equals("0")) {
                    Intent intent = new Intent(activity, HomeInfoActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
            // Both branches reach this loop, so the thread keeps serving its queue after either
            // outcome, including the failure toast.
            Looper.loop();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            CommonUtils.dismissDialog(activity);
        }
    }
}
