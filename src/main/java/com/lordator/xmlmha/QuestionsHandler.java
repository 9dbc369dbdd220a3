/*
 * Main-thread handler for the questions screen, driven by three messages. 211 reads the cached
 * sync row and restores the last sync time into UserValueHolder; when online, it starts
 * LoadQuestionsTask on the MyQA URL for the current page. 222 stamps a new sync time, adds the
 * typed question to the list and sends it with SubmitQuestionTask. 521, posted by
 * LoadQuestionsTask, refreshes the adapter and scrolls to the last row. The request URLs and the
 * sync key are kept in activity fields and UserValueHolder.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.lordator.xmlmha.model.LocalQuestion;
import com.lordator.xmlmha.model.QaMessage;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.UserValueHolder;

class QuestionsHandler extends Handler {
    final QuestionsActivity activity;

    QuestionsHandler(QuestionsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 211:
                //从数据库读取数据
                activity.questionList = activity.questionDao.queryAll();

                // The preference file name is the projectId followed by LASTQUST, so project 12
                // uses 12LASTQUST. A missing value yields lastUpdateTime.
                String disease = activity.getSharedPreferences(CommonUtils.getUserAttribute(activity, "projectId") + "LASTQUST", 0).getString("QusetDisease", activity.lastUpdateTime);
                if (disease == null)
                    UserValueHolder.setCurrentKey(activity.lastUpdateTime);
                else
                    UserValueHolder.setCurrentKey(disease);

                // 检查网络问题
                if (HttpUtil.checkNetworkAndToast(activity)) {
                    //拼接URL
                    activity.pendingText = ApiConfig.appendCommonParams("http://mhpatientapi.example/QA/MyQA/");
                    // Asks for page pageIndex itself with 10 items, whereas LoadMoreTask asks for
                    // pageIndex + 1.
                    activity.pendingText += "&departmentID=" + CommonUtils.getUserAttribute(activity, "departmentID") + "&createUserID=" + CommonUtils.getUserId(activity) + "&projectid=" + CommonUtils.getUserAttribute(activity, "projectId") + "&indexpage=" + activity.pageIndex + "&pagesize=" + 10;
                    Log.i("问答获取~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", activity.pendingText + "");
                    // 开启线程去服务器查询最新的数据
                    new LoadQuestionsTask(activity).execute(activity.pendingText);
                }
                // This line also runs when offline, and then pendingText still holds its earlier
                // value.
                Log.i("geturl", activity.pendingText + "");
                break;
            /** 发送数据 */
            case 222:
                if (activity.isSending()) {
                    // Input that is exactly "0" is ignored, as is all input while isSending() is
                    // false.
                    if (!activity.getCurrentText().equals("0")) {
                        // 不为0值时
                        String today = QuestionsActivity.getCurrentTime();
                        // The sync time becomes now, before the request is made, and is written to
                        // the same three places that LoadQuestionsTask uses.
                        activity.getSharedPreferences(CommonUtils.getUserAttribute(activity, "projectId") + "LASTQUST", 0).edit().putString("QusetDisease", today).commit();
                        UserValueHolder.setCurrentKey(today);
                        LocalQuestion q = new LocalQuestion();
                        q.setContent(UserValueHolder.getCurrentKey());
                        activity.questionDao.deleteAll();
                        //保存同步时间到数据库
                        activity.questionDao.insert(q);

                        // The question is shown and the input cleared even if the network check
                        // fails and nothing is sent.
                        QaMessage question = new QaMessage();
                        question.setReceiveUserId(CommonUtils.getUserId(activity));
                        question.setContent(activity.getCurrentText());
                        question.setCreateDate(QuestionsActivity.getCurrentTime());
                        question.setQaType("1");
                        activity.questionItems.add(question);
                        activity.inputEditText.setText("");

                        // 检查网络问题
                        if (HttpUtil.checkNetworkAndToast(activity)) {
                            // requestUrl is set on the activity before the task starts. The task
                            // itself receives only the question.
                            activity.requestUrl = ApiConfig.appendCommonParams("http://mhpatientapi.example/QA/Add/");
                            Log.e("问答 发送~~~~~~~~~~~~~~~~~~~~~~~~~~", activity.requestUrl + "");
                            // 开启线程向服务器发送数据
                            new SubmitQuestionTask(activity).execute(question);
                        }

                        // The keyboard is hidden only when a focused view with a window token
                        // exists.
                        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                break;

            case 521:
                activity.adapter.notifyDataSetChanged();
                activity.listView.setSelection(activity.listView.getCount() - 1);
                break;
        }
        super.handleMessage(msg);
    }
}
