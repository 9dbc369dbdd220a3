/*
 * Loads notifications for NotificationRigthItemActivity. onPreExecute clears the activity's list
 * and shows a loading dialog. doInBackground fetches the URL passed as the first execute argument,
 * and onPostExecute parses the reply on the UI thread. Parsing first deletes the stored entries
 * listed under delete, then adds each data entry as an unread NotificationMessage. If any messages
 * result, it sends message 1 to messageHandler.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Toast;

import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class NotificationLoadTask extends AsyncTask {
    final NotificationRigthItemActivity activity;

    NotificationLoadTask(NotificationRigthItemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.notifications.clear();
        CommonUtils.showLoadingDialog(activity, R.string.huoquxiaoxi, false);
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestData((String) params[0]);
    }

    protected String requestData(String... params) {
        // Looper.prepare throws if the thread already has a Looper, so it is prepared only when
        // missing.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        BaseActivity.canShowHttpError = true;
        String json = HttpUtil.httpGet(params[0], activity);
        return json;
    }

    @Override
    protected void onPostExecute(Object result) {
        parseResult((String) result);
    }

    protected void parseResult(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A result of "0" ends loading with the server's msg as a toast; any other value is
            // read as success.
            if (jsonObject.getString("result").equals("0")) {
                CommonUtils.dismissDialog(activity);
                Toast.makeText(activity.getApplicationContext(),
                        jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                JSONArray array = jsonObject.getJSONArray("data");
                JSONArray deleteArray = jsonObject.getJSONArray("delete");
                if (deleteArray.length() > 0) {
                    for (int j = 0; j < deleteArray.length(); j++) {
                        JSONObject row = (JSONObject) deleteArray.opt(j);
                        String id = row.getString("ID");
                        activity.settingsStore.deleteById(id);
                    }
                }
                if (array.length() > 0) {

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.opt(i);
                        NotificationMessage message = new NotificationMessage();
                        String createTimeD = object.getString("CreateDate");
                        message.setDate(activity
                                .formatDate(createTimeD));
                        message.setCreateTime(object.getString("CreateDate"));
                        message.setId(object.getString("ID"));
                        // New entries start unread with "0", the value the notification list marks
                        // with a dot.
                        message.setRead("0");
                        // 消息标题
                        message.setTitle(object.getString("Title"));
                        message.setBody(object.getString("Body"));
                        message.setMessageType(object
                                .getString("MessageType"));
                        activity.notifications.add(message);
                    }
                } else {
                    CommonUtils.dismissDialog(activity);
                }
                // With entries, the dialog stays open here and message 1 is sent. With none, the
                // dialog was dismissed above and nothing is sent.
                if (activity.notifications.size() > 0) {
                    activity.messageHandler.sendEmptyMessage(1);
                }
            }

        } catch (Exception e) {
            // Any exception while parsing, such as a malformed reply, only closes the dialog.
            CommonUtils.dismissDialog(activity);
        }
        super.onPostExecute(params);
    }
}
