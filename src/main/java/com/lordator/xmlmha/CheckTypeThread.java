/*
 * Background thread that posts the patient's info to the CheckType endpoint and reports the
 * outcome to HolderTomorrowActivity's handler, where HolderMessageHandler acts on it. A result of
 * 1 sends message 65, which opens the mail info progress screen. Any other result sends 66 with
 * the server's msg text as obj. An empty or null response sends 66 with no text, so no toast
 * appears. A JSON parse failure sends nothing, so the screen gets no message at all.
 */
package com.lordator.xmlmha;

import android.os.Message;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

/**
 * 检查用户类型
 */
class CheckTypeThread extends Thread {

    /**
     * 当前活动
     */
    final HolderTomorrowActivity activity;

    /**
     * 构造函数
     *
     * @param activity 当前活动
     */
    CheckTypeThread(HolderTomorrowActivity activity) {
        // Must be started with start(), not run(), because the HTTP call blocks.
        this.activity = activity;
    }

    /**
     * 运行线程，做异步操作
     */
    @Override
    public void run() {
        // 执行网络请求操作
        String result = HttpUtil.httpPost("http://patientapi.example//UserManager/CheckType", activity.appendPatientInfo(),
                activity);
        // 获取主线程Handler的消息对象
        Message message = activity.handler.obtainMessage();
        // 如果返回的信息不为空
        if (result != null && !"".equals(result)) {
            // getInt and getString throw if "result" or "msg" is missing. That path is logged and
            // no message reaches the handler.
            try {
                // 解析json对象
                JSONObject jsonObject = new JSONObject(result);
                // 如果result=1
                if (jsonObject.getInt("result") == 1) {
                    // No payload is needed for success, so the pre-obtained message is left unused
                    // here.
                    activity.handler.sendEmptyMessage(65);
                } else {
                    // 发送传参数的msg信息
                    message.what = 66;
                    // 获取msg
                    message.obj = jsonObject.getString("msg");
                    // Example: a reply of {"result":0,"msg":"..."} arrives as what 66 with that
                    // msg string, which HolderMessageHandler shows as a toast.
                    activity.handler.sendMessage(message);
                }
                // 处理json异常
            } catch (Exception e) {
                // 记录异常信息
                CommonUtils.logError(OwnInfoActivity.class, "commitDataToServer", e);
            }
        }
        // 如果返回的信息为空
        else {
            // Sent without obj, so HolderMessageHandler only closes its progress dialog and shows
            // no text.
            activity.handler.sendEmptyMessage(66);
        }
    }
}
