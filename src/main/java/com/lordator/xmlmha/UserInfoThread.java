/*
 * Background thread that loads the user's consultant details and counts, then reports to
 * HomeActivity's uiHandler. It calls UserIDGetUserInfo with the common parameters plus _UserID. A
 * result of 1 fills a UserInfo, stores it as CommonUtils.currentUser and sends 49. Any other
 * result sends 50 with the server's msg. A parse failure sends 50 with no text, and an empty
 * response sends 49 without changing currentUser.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.os.Message;

import com.lordator.xmlmha.model.UserInfo;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

class UserInfoThread extends Thread {

    /**
     * 当前活动页面
     */
    final HomeActivity activity;

    /**
     * 构造函数
     *
     * @param activity 当前活动页面
     */
    UserInfoThread(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 重写接口方法，作异步处理
     */
    @Override
    public void run() {
        // Gives this worker thread a Looper. Looper.prepare may be called only once per thread, so
        // each run needs a fresh thread.
        Looper.prepare();
        // 构造请求地址
        String url = ApiConfig.appendCommonParams("http://patientapi.example/PatinetManager/UserIDGetUserInfo");
        // 后加参数信息_UserID=用户ID
        url += "&_UserID=" + CommonUtils.getUserId(activity);

        // Blocks until the request completes, which is why this runs off the main thread.
        String result = HttpUtil.httpGet(url, activity);
        // 如果返回的结果不为空
        if (result != null && !"".equals(result)) {
            // 获取子线程中的消息
            Message message = activity.uiHandler.obtainMessage();
            try {
                // 通过字符串来构造json对象
                JSONObject jsonObject = new JSONObject(result);
                // 如果result==1
                if (jsonObject.getInt("result") == 1) {
                    // 获取json对象的data的值
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    // currentUser is replaced only after every field parses. A missing key throws
                    // before the assignment, leaving the previous user in place.
                    UserInfo user = new UserInfo();
                    // 设置顾问姓名
                    user.name = dataJsonObject.getString("ConsulantName");
                    // 设置顾问电话
                    user.code = dataJsonObject.getString("ConsulantPhone");
                    user.ptCount = dataJsonObject.getInt("PtCount");
                    user.qdCount = dataJsonObject.getInt("QdCount");
                    user.qmCount = dataJsonObject.getInt("QmCount");
                    // 设置用户id
                    user.userSysId = dataJsonObject.getInt("UserSysID");
                    // 共享数据
                    CommonUtils.currentUser = user;
                    // 发送消息49到uiHandler中，处理消息信息
                    activity.uiHandler.sendEmptyMessage(49);
                    // 如果result的值不为1
                } else {
                    // 设置消息
                    message.obj = jsonObject.getString("msg");
                    // Example: {"result":0,"msg":"..."} reaches uiHandler as what 50 with that
                    // text as obj.
                    message.what = 50;
                    // 发送消息50给uiHandler，处理消息信息
                    activity.uiHandler.sendMessage(message);
                }
            } catch (Exception e) {
                // Sent without obj, so the handler receives 50 with no server text.
                activity.uiHandler.sendEmptyMessage(50);
                CommonUtils.logError(HomeActivity.class, "getUserStatus", e);
            }
        } else {
            // An empty response gets the same 49 as success, but CommonUtils.currentUser keeps
            // whatever it held before.
            activity.uiHandler.sendEmptyMessage(49);
        }
    }
}
