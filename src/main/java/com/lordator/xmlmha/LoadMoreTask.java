/*
 * Pull-to-refresh task that fetches another page of questions and puts it at the top of the list.
 * fetchMore runs in the background, fills the activity's pendingList from the MyQA query, and
 * advances pageIndex only when the server reports success. onFetchComplete runs on the main
 * thread: it shows any server error as a toast, inserts the batch before the existing
 * questionItems and ends the refresh. All state is shared through fields of the listener's
 * activity.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

class LoadMoreTask extends AsyncTask<Void, Void, Void> {
    final QuestionsRefreshListener refresher;
    private String errorMsg;

    LoadMoreTask(QuestionsRefreshListener questionsRefreshListener) {
        this.refresher = questionsRefreshListener;
    }

    protected Void fetchMore(Void... params) {
          // A fresh list is made on each run, so a failed or empty fetch inserts nothing.
          refresher.activity. pendingList = new ArrayList();
        try {
            // 检查网络问题
            if (HttpUtil.checkNetworkAndToast(refresher.activity)) {

                 refresher.activity.pendingCount = refresher.activity.listView.getScrollX();
                 // getChildAt(0) needs at least one visible row. Otherwise the exception is caught
                 // below and nothing is loaded.
                 refresher.activity.pendingIndex = refresher.activity.listView.getChildAt(0).getTop();
                //拼接URL
                 refresher.activity.pendingText = ApiConfig.appendCommonParams("http://mhpatientapi.example/QA/MyQA/");
                // Requests page pageIndex + 1 with 10 items per page. For pageIndex 1 that is
                // indexpage=2.
                refresher.activity.pendingText += "&departmentID=" + CommonUtils.getUserAttribute( refresher.activity, "departmentID") + "&createUserID=" + CommonUtils.getUserId( refresher.activity) + "&projectid=" + CommonUtils.getUserAttribute( refresher.activity, "projectId") + "&indexpage="
                                                                + (refresher.activity.pageIndex + 1) + "&pagesize=" + 10;

                BaseActivity.canShowHttpError = true;
                String response = HttpUtil.httpGet ( refresher.activity.pendingText,refresher.activity);
                if ("".equals(response) || response == null) {
                     return null;
                }
                JSONObject obj = new JSONObject(response);
                // Result "0" only keeps msg for the toast. pageIndex stays the same, so the next
                // pull asks for the same page again.
                if(obj.getString("result").equals("0")){
                     errorMsg = obj.getString("msg");
                }else{
                JSONArray array = obj.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = (JSONObject) array.opt(i);
                        com.lordator.xmlmha.model.QaMessage question = new com.lordator.xmlmha.model.QaMessage();
                        question.setId(data.getString("ID"));
                        question.setReceiveName(data.getString("ReceiveName"));
                        question.setCreateUserId(data.getString("CreateUserID"));
                        question.setReceiveUserId(data.getString("ReceiveUserID"));
                        question.setContent(data.getString("Content"));
                        question.setQaType(data.getString("QAType"));
                        question.setCreateDate(data.getString("CreateDate"));
                        question.setAvatarUrl(data.getString("CreateAvatar"));
                         refresher.activity.pendingList.add(question);
                    }
                }
                // 页数+1
                refresher.activity.pageIndex++;
              }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reversing the batch and then inserting it at 0, 1, 2 puts the page at the top in
        // reversed server order. For example, a page [A, B, C] placed before old items [X, Y]
        // gives C, B, A, X, Y.
        Collections.reverse( refresher.activity.pendingList);
        return null;

    }

    protected void onFetchComplete(Void result) {
        if (errorMsg != null) {
             refresher.activity.toast=Toast.makeText( refresher.activity, errorMsg,Toast.LENGTH_SHORT);
             refresher.activity.toast.setGravity(Gravity.CENTER, 0, 0);
             refresher.activity.toast.show();
        }
        for (int i = 0, len= refresher.activity.pendingList.size(); i < len; i++){
             refresher.activity.questionItems.add(i,  refresher.activity.pendingList.get(i));}
         refresher.activity.listView.refreshComplete();
         refresher.activity.adapter.notifyDataSetInvalidated();
         refresher.activity.listView.setScrollingCacheEnabled(true);
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // doInBackground and onPostExecute only delegate, so the network work stays off the main
        // thread and the list changes stay on it.
        return fetchMore(arg0);
    }

    @Override
    protected void onPostExecute(Void result) {
        onFetchComplete(result);
    }
}
