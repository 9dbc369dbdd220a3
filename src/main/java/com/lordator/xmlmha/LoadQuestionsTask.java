/*
 * Loads the first questions page from a prepared URL and records the sync time. onPreExecute shows
 * a loading dialog and doInBackground performs the GET. onResult closes the dialogs and appends
 * the returned questions. It then saves the sync time to UserValueHolder, SharedPreferences and
 * the question DAO. Finally it reverses the list and posts message 521, so QuestionsHandler
 * refreshes the adapter and scrolls to the end.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordator.xmlmha.model.LocalQuestion;
import com.lordator.xmlmha.model.QaMessage;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.UserValueHolder;

class LoadQuestionsTask extends AsyncTask<String, Void, String> {
    final QuestionsActivity activity;

    LoadQuestionsTask(QuestionsActivity activity) {
        super();
        this.activity = activity;
    }

    protected void onPreExecute() {
        try {
            // A failure to show the dialog is ignored, so loading still goes ahead.
            CommonUtils.showLoadingDialog(activity, R.string.load_data, false);
        } catch (Exception e) {
        }
        super.onPreExecute();
    }

    protected String fetchQuestions(String... params) {
        BaseActivity.canShowHttpError = true;
        // params[0] is the complete request URL. QuestionsHandler passes the MyQA URL for the
        // current page.
        String response = HttpUtil.httpGet(params[0], activity);
        return response;
    }

    protected void onResult(String string) {
        CommonUtils.dismissDialog(activity);
        activity.progressDialog.cancel();
        try {
            // A reply that is not JSON throws JSONException, which is only printed. Nothing is
            // added and 521 is not posted.
            JSONObject obj = new JSONObject(string);
            if (obj.getString("result").equals("0")) {
                activity.toast = Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_SHORT);
                activity.toast.setGravity(Gravity.CENTER, 0, 0);
                activity.toast.show();
            } else {
                JSONArray array = obj.getJSONArray("data");
                String today;
                // The sync time is the CreateDate of the first returned item. An empty page uses
                // the device's current time instead.
                if (array.length() > 0) {
                    // 获取最新集合中第一条的服务器时间
                    today = array.getJSONObject(0).getString("CreateDate");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject data = (JSONObject) array.opt(j);
                        QaMessage question = new QaMessage();
                        question.setId(data.getString("ID"));
                        question.setReceiveName(data.getString("ReceiveName"));
                        question.setCreateUserId(data.getString("CreateUserID"));
                        question.setReceiveUserId(data.getString("ReceiveUserID"));
                        question.setContent(data.getString("Content"));
                        question.setQaType(data.getString("QAType"));
                        question.setCreateDate(data.getString("CreateDate"));
                        question.setAvatarUrl(data.getString("CreateAvatar"));
                        activity.questionItems.add(question);
                    }
                } else {
                    today = QuestionsActivity.getCurrentTime();
                }

                //保存同步（当天）的时间到UserValueHolder
                UserValueHolder.setCurrentKey(today);
                //保存同步（当天）的时间到SharedPreferences
                activity.getSharedPreferences(CommonUtils.getUserAttribute(activity, "projectId") + "LASTQUST".toString(), 0).edit().putString("QusetDisease", today).commit();
                // 更新数据库
                LocalQuestion q = new LocalQuestion();
                // The DAO keeps a single row: the table is cleared, then one record holding the
                // sync time is inserted.
                q.setContent(UserValueHolder.getCurrentKey());
                activity.questionDao.deleteAll();
                //保存同步（当天）的数据到数据库
                activity.questionDao.insert(q);
                // The whole list is reversed. Starting from an empty list, a page [A, B, C] shows
                // as C, B, A, and the 521 scroll lands on A.
                Collections.reverse(activity.questionItems);
                activity.message = new Message();
                activity.message.what = 521;
                activity.handler.sendMessage(activity.message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onPostExecute(string);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchQuestions(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }
}
