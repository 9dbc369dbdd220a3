/*
 * Feedback screen where the user writes an opinion, which is logged locally with a timestamp and
 * sent to the server, and where earlier feedback is listed. onCreate opens the local store and
 * reads the screen width, then builds the views, listeners and adapter before the first load.
 * Loading starts by sending message 211 to FeedbackHandler, and submission goes through
 * SubmitOpinionTask, and both receive this activity. The list on screen is feedbackList, which is
 * shared by reference with FeedbackAdapter along with indexedItems.
 */
package com.lordator.xmlmha;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.model.FeedbackRecord;
import com.lordator.xmlmha.model.OpinionData;
import com.lordator.xmlmha.db.LocalStore;
import com.lordator.xmlmha.adapter.FeedbackAdapter;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.SessionStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class UserVerificationFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private Button refreshButton;
    private Button submitButton;
    private TextView titleView;
    EditText contentEdit;
    ListView listView;
    List pendingList;
    /**
     * Created in initViews and cleared in place on refresh, so the adapter keeps pointing at the
     * same list object.
     */
    List feedbackList;
    FeedbackAdapter feedbackAdapter;
    List requestParams;
    ProgressDialog progressDialog;
    Message message;
    LocalStore localStore;
    String lastUpdateTime = "2011-01-30 11:51:36";
    String pendingUrl = null;
    String opinionUrl = null;
    /**
     * Maps an Integer list position to an item. It is given to the adapter and merged into
     * feedbackList by fillListFromMap.
     */
    Map indexedItems =  new HashMap();
    private int screenWidth;

    Handler messageHandler = new FeedbackHandler(this);

    Runnable loadRunnable = new LoadOpinionsRunnable(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_verification_feedback);
        this.localStore = new LocalStore(getApplicationContext());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels is read here because initAdapter passes it to
        // FeedbackAdapter.
        screenWidth = dm.widthPixels;

        // The order matters: initViews creates feedbackList and finds listView before initAdapter
        // uses them, and loadData runs last so the adapter is already attached when loading
        // begins.
        initViews();
        bindListeners();
        initAdapter();
        loadData();
    }

    private void initAdapter() {

        this.feedbackAdapter = new FeedbackAdapter(this, feedbackList, screenWidth, indexedItems);
        listView.setAdapter(feedbackAdapter);
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.title_font);
        this.titleView.setText(R.string.fankuiyijian);
        this.titleView.setVisibility(View.VISIBLE);

        backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
        Drawable backDrawable = getResources().getDrawable(R.drawable.back);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
                backDrawable.getMinimumHeight());
        backButton.setVisibility(View.VISIBLE);

        refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        Drawable refreshDrawable = getResources().getDrawable(R.drawable.shuaxin);
        refreshDrawable.setBounds(0, 0, refreshDrawable.getMinimumWidth(),
                refreshDrawable.getMinimumHeight());
        refreshButton.setCompoundDrawables(refreshDrawable, null, null, null);
        refreshButton.setVisibility(View.VISIBLE);
        this.submitButton = (Button) this.findViewById(R.id.user_verification_feedback_btn_submit);
        this.contentEdit = (EditText) this.findViewById(R.id.user_verification_feedback_et);
        this.listView = (ListView) this.findViewById(R.id.user_verification_feedback_lv);

        this.feedbackList = new ArrayList();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void loadData(){
        // Without a network, no load message is sent and the list stays as it is.
        if(HttpUtil.checkNetworkAndToast(this)){
            // A new Message is built on each call because a Message that has already been sent
            // cannot be sent again.
            this.message = new Message();
            message.what = 211;
            messageHandler.sendMessage(message);
        }
    }
    @Override
    public void onClick(View v) {
        InputMethodManager imm = null;
        switch (v.getId()) {
            case R.id.home_case_history_three_btn_back:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden before finishing, so it does not stay up over the
                // previous screen.
                imm.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.home_case_history_three_btn_refresh:
                // The list is emptied before reloading, so if the network check then fails, the
                // list stays empty.
                this.feedbackList.clear();
                loadData();
                break;
            case R.id.user_verification_feedback_btn_submit:

                String content = this.contentEdit.getText().toString();
                // Empty input only shows a toast and sends nothing.
                if (content.length()>0) {

                    // The local record is written before the network check, so a submission is
                    // logged even when the device is offline. The store is opened again on every
                    // submit.
                    SessionStore.setSessionValue(getCurrentTime());
                    FeedbackRecord record = new FeedbackRecord();
                    record.setValue(SessionStore.getSessionValue());
                    localStore.open();
                    localStore.insert(record);

                    if(HttpUtil.checkNetworkAndToast(this)){
                        opinionUrl = "http://api.service.example/Opinion/AddOpinion/";
                        // The request parameters are kept in the requestParams field, while
                        // SubmitOpinionTask receives only the OpinionData built below.
                        this.requestParams = ApiConfig.buildCommonParams();

                        this.requestParams.add(new BasicNameValuePair("message", content));
                        this.requestParams.add(new BasicNameValuePair("projectid", CommonUtils.getUserAttribute(this, "projectId")));
                        this.requestParams.add(new BasicNameValuePair("userID", CommonUtils.getUserId(this)));

                        OpinionData initData = new OpinionData();
                        initData.setMessage(content);
                        initData.setCreateDate(getCurrentTime());
                        initData.setOpinionType("1");

                        new SubmitOpinionTask(this).execute(initData);
                    }
                } else {
                    CommonUtils.showToast(getApplicationContext(), "请填完整信息！");
                }
                break;
        }
    }


    @Override
    protected void onDestroy(){
        // The local store is closed before super.onDestroy, while this activity's state is still
        // intact.
        this.localStore.close();
        super.onDestroy();
    }

    /**
     * Inserts each map value into feedbackList at the position given by its key. Every key must be
     * an Integer no larger than the list's size when its entry is reached, because
     * ArrayList.add(index, e) throws IndexOutOfBoundsException otherwise, and HashMap iteration
     * follows no key order.
     */
    final void fillListFromMap(){
        Iterator iter =  indexedItems.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry existedEntry = (Map.Entry) iter.next();
            this.feedbackList.add(((Integer)existedEntry.getKey()).intValue(),existedEntry.getValue());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is resumed here and paused in onPause, so the two calls always
        // come in pairs.
        MobclickAgent.onResume(this.getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
    }
}
