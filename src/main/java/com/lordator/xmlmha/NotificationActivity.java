/*
 * Shows the user's notification messages. onCreate sets the layout and title bar, creates the two
 * stores over the application context, and runs loadNotifications before attaching the adapter.
 * loadNotifications puts the last cached record's time into SessionValueHolder, or a fixed default
 * date when the cache is empty. When the network check passes, it starts NotificationTask with a
 * URL carrying user ID, project ID and that date. onResume broadcasts the "xiaoxi" action with
 * clear false if any message in CommonUtils.tempList is unread, else with clear true.
 */
package com.lordator.xmlmha;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.SessionValueHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息列表
 *
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private Button refreshButton;
    private ImageButton backButton;
    private TextView titleText;

    /**
     * Start date sent when nothing is cached, so the request always carries a date.
     */
    private String defaultDate = "2011-01-30 11:51:36";
    private String requestUrl;

    List notificationList;
    LayoutInflater inflater;
    NotificationListActivity adapter;
    com.lordator.xmlmha.db.NotificationStore notificationDao;
    com.lordator.xmlmha.db.SettingsStore readStateDao;
    private LocalActivityManager localActivityManager;
	private List cachedList;
	ProgressDialog progressDialog;

	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initTitleBar looks up views in it.
        setContentView(R.layout.home_notification);
    	progressDialog = new ProgressDialog(this);
        initTitleBar();

        notificationDao = new com.lordator.xmlmha.db.NotificationStore(getApplicationContext());

        // Created in multi-activity mode (singleMode false) and given the saved state on creation.
        localActivityManager = new LocalActivityManager(this, false);
        localActivityManager.dispatchCreate(savedInstanceState);

        readStateDao = new com.lordator.xmlmha.db.SettingsStore(getApplicationContext());
        adapter = new NotificationListActivity(this);

        notificationList = new ArrayList();

        loadNotifications();
        // listView was found by initTitleBar, which has to run first.
        listView.setAdapter(adapter);
        bindListeners();

        super.onCreate(savedInstanceState);
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.title_font);
        titleText.setText(R.string.xiaoxi);
        titleText.setVisibility(View.VISIBLE);

        backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
        Drawable btnBg = getResources().getDrawable(R.drawable.back);
        btnBg.setBounds(0, 0, btnBg.getMinimumWidth(), btnBg.getMinimumHeight());
        backButton.setVisibility(View.VISIBLE);

        refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        Drawable refreshBtnBg = getResources().getDrawable(R.drawable.shuaxin);
        refreshBtnBg.setBounds(0, 0, refreshBtnBg.getMinimumWidth(), refreshBtnBg.getMinimumHeight());
        // setCompoundDrawables uses each drawable's current bounds, which is why the bounds are
        // set just above.
        refreshButton.setCompoundDrawables(refreshBtnBg, null, null, null);
        refreshButton.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.new_notification_lv);
        inflater = LayoutInflater.from(this);
    }

    private void loadNotifications(){
        cachedList = notificationDao.queryAll();

        if(cachedList == null || cachedList.size() == 0){
            SessionValueHolder.setCurrentValue(defaultDate);
        }else{
            // The last element of the cached list is taken as the newest record, and its time
            // becomes the query start.
            com.lordator.xmlmha.model.MessageRecord record = (com.lordator.xmlmha.model.MessageRecord)cachedList.get(cachedList.size() - 1);
            SessionValueHolder.setCurrentValue(record.getLastTime());
        }

        if(HttpUtil.checkNetworkAndToast(this)){
        	requestUrl = ApiConfig.appendCommonParams("http://api.example/Notification/MyNotification/");
          // Spaces become '+' so the date is one query value: "2011-01-30 11:51:36" is sent as
          // "2011-01-30+11:51:36", which form decoding reads back as a space.
          requestUrl += "&userID="+CommonUtils.getUserId(this)+"&projectid="+CommonUtils.getUserAttribute(this, "projectId")+"&date="+SessionValueHolder.getCurrentValue().replace(' ', '+');
        	Log.i("消息别表接口", requestUrl+"");
            new NotificationTask(this).execute(requestUrl);
        }
    }

    /**
     * Both broadcasts use the action "xiaoxi" and differ only in the boolean clear extra.
     */
    public void sendClearBroadcast(){
        Intent intent = new Intent("xiaoxi");
        intent.putExtra("clear", true);
        sendBroadcast(intent);
    }

    public void sendUnreadBroadcast(){
        Intent intent = new Intent("xiaoxi");
        intent.putExtra("clear", false);
        sendBroadcast(intent);
    }

   private void bindListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Keeps only the day part, e.g. "2011-01-30 11:51:36" gives "2011-01-30". Input that doesn't
     * begin in the first pattern throws ParseException, and new formatters are made on each call.
     */
    final String formatDate(String data) throws ParseException{
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date newDate = parseFormat.parse(data);
        SimpleDateFormat dfOutput = new SimpleDateFormat("yyyy-MM-dd");
        return dfOutput.format(newDate);
    }

    @Override
    public void onResume() {
        // Stays true unless some message has read status "0", so an empty tempList sends the clear
        // broadcast.
        boolean clear = true;
        int len = CommonUtils.tempList.size();
        for (int i = 0; i < len; i++) {
            NotificationMessage nm = (NotificationMessage) CommonUtils.tempList.get(i);
            String status = nm.getRead();
            if (status.equals("0")) {
                clear = false;
                break;
            }
        }
        if (clear) {
            sendClearBroadcast();
        } else {
            sendUnreadBroadcast();
        }
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_case_history_three_btn_back:
                this.finish();
                break;
            case R.id.home_case_history_three_btn_refresh:
            	// Cached session items are dropped first so the reload starts from an empty state.
            	SessionValueHolder.items.clear();
                loadNotifications();
                break;
        }
    }
    
    

   
    
}
