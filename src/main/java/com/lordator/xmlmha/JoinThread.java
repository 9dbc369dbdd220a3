/*
 * Worker thread that performs the join request: it posts the user id, the chosen type id and
 * today's date to the Join endpoint, then signals the manager's handler. Message 53 means the
 * server returned result 1. Every other outcome sends 54 with no text: an empty reply, a different
 * result or a parse failure.
 */
package com.lordator.xmlmha;

import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

class JoinThread extends Thread {
    final JoinToManager manager;
    private final String typeId;

    JoinThread(JoinToManager manager, String typeId) {
        super();
        this.manager = manager;
        this.typeId = typeId;
    }

    @Override
    public void run() {
        String userID = CommonUtils.getUserId(manager.context);

        String url = "http://patientapi.example/UserManager/Join";
        // The common parameters come first, and the join-specific fields are appended to that same
        // list.
        List<BasicNameValuePair> params = ApiConfig.buildCommonParams();
        params.add(new BasicNameValuePair("UserID", userID));
        params.add(new BasicNameValuePair("typeid", typeId));
        // The date uses the manager's shared yyyy-MM-dd formatter, so only the day is sent, not
        // the time.
        params.add(new BasicNameValuePair("OperationTime", manager.dateFormat.format(new Date())));
        String response = HttpUtil.httpPost(url, params, manager.context);
        if (response != null && !"".equals(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                int result = obj.getInt("result");
                if (result == 1) {
                    manager.handler.sendEmptyMessage(53);
                } else {
                    manager.handler.sendEmptyMessage(54);
                }
            } catch (Exception e) {
                manager.handler.sendEmptyMessage(54);
                CommonUtils.logError(JoinToManager.class, "JoinTo", e);
            }
        } else {
            manager.handler.sendEmptyMessage(54);
        }
    }
}
