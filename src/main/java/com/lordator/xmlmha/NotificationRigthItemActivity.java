/*
 * Shows a single notification in the detail layout, or starts a server fetch of the user's
 * notifications, depending on an integer flag in the launching intent. onCreate opens both stores,
 * reads the intent extras into fields and calls initViews. initViews then either fills the views
 * from those extras or calls loadNotifications, which derives a since-date from the last stored
 * record before building a request URL. The stores opened in onCreate are closed in onDestroy, and
 * the analytics session is opened and closed in onResume and onPause.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordator.xmlmha.db.NotificationStore;
import com.lordator.xmlmha.db.SettingsStore;
import com.lordator.xmlmha.model.MessageRecord;
import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.SessionValueHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationRigthItemActivity  extends BaseActivity{	
	
	private String title;
	private String body;
	private String messageType;
	private String createTimeDate;
	String notificationId;

	
	
	/**
	 * Holds -1 when the intent has no "activity_flag" extra. Only 2 (show the extras) and 1 (load
	 * from the server) trigger work in initViews; any other value leaves the text views unfilled.
	 */
	private int activityFlag;	
	
	 private String detailId;
	 private String detailType;
	 private String detailStatus;
	 private String detailSource;
	
	 public String getDetailId() {
		return detailId;
	}


	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}


	public String getDetailType() {
		return detailType;
	}


	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}


	public String getDetailStatus() {
		return detailStatus;
	}


	public void setDetailStatus(String detailStatus) {
		this.detailStatus = detailStatus;
	}


	public String getDetailSource() {
		return detailSource;
	}


	public void setDetailSource(String detailSource) {
		this.detailSource = detailSource;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.home_notification_content);
		
		// Both stores must exist before initViews runs, because loadNotifications queries
		// notificationStore from inside it.
		notificationStore = new NotificationStore(this);
		settingsStore = new SettingsStore(this);
		
		notifications = new ArrayList();
		cachedNotifications = new ArrayList();
		
		 Intent intent = getIntent();
		 
		title = intent.getStringExtra("title");
		body = intent.getStringExtra("body");
		messageType = intent.getStringExtra("MessageType");
		createTimeDate = intent.getStringExtra("CreateTimeDate");
		
		activityFlag = intent.getIntExtra("activity_flag",-1); 
		
		notificationId = intent.getStringExtra("ID");
		 
		initViews();
		
        super.onCreate(savedInstanceState);
	}

	TextView titleView;
	TextView bodyView;
	TextView createDateView;
	
	private ImageButton backButton;
	private Button  refreshButton;
	
	TextView titleFontView;
	
	private void initViews(){
		titleView = (TextView)findViewById(R.id.tv_notification_title);
		bodyView = (TextView)findViewById(R.id.tv_notification_boby);
		titleFontView = (TextView)findViewById(R.id.title_font);
		titleFontView.setVisibility(View.VISIBLE);
		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);	
		refreshButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);
		createDateView = (TextView)findViewById(R.id.tv_notification_CreateDateTime);
		
		
		if(activityFlag == 2){
			
			titleView.setText(title);
			// The eight leading spaces act as a first-line indent for the body text.
			bodyView.setText("        "+body);
			titleFontView.setText(messageType);
			
			try {
								
				// A null or malformed date makes formatDate throw, and the general Exception
				// handler below catches it, so the date view keeps its layout text.
				createDateView.setText(formatDate(createTimeDate));
				
			} catch (ParseException e) {	
				
				e.printStackTrace();
						
				
			} catch (Exception e) {				
				e.printStackTrace();		
			}

		}				
		
		if(activityFlag == 1)			
			loadNotifications();
		
		backButton.setOnClickListener(new NotificationBackListener(this));
		
	}
	

	/**
	 * Used as the since-date when the store has no records, so the first request asks for
	 * everything after this time.
	 */
	private String defaultDate = "2011-01-30 11:51:36";
	private List records;
	NotificationStore notificationStore;
	SettingsStore settingsStore;
	List<NotificationMessage> notifications;
	List cachedNotifications;
	
	
	private void loadNotifications() {
		records = notificationStore.queryAll();
		
		// The since-date is kept in SessionValueHolder and read back when the URL is built. The
		// last record in query order supplies it, so that order decides which time is sent.
		if(records == null ||  records.size()== 0)
			SessionValueHolder.setCurrentValue(defaultDate);
		else
			SessionValueHolder.setCurrentValue(  ((MessageRecord)records.get(records.size() - 1)).getLastTime());
		// A missing or empty projectId ends the load before any network check or request.
		if ( CommonUtils.getUserAttribute(this, "projectId") == null ||  CommonUtils.getUserAttribute(this, "projectId").equals("")) {
			return;
		}
		// Returns without a request when the network check fails.
		if(!HttpUtil.checkNetworkAndToast(this))
			return;
		StringBuilder netUrl;
		if ( CommonUtils.getUserId(this)== null && !"".equals( CommonUtils.getUserId(this))) {
			getSharedPreferences("login", MODE_PRIVATE);
		}

		// Query parameters follow the common ones. With no stored records the date part is
		// "&date=2011-01-30+11:51:36".
		netUrl = new StringBuilder(ApiConfig.appendCommonParams("http://notify.example/Notification/MyNotification/"));
		netUrl.append("&userID=").append(CommonUtils.getUserId(this));
		netUrl.append("&projectid=").append(CommonUtils.getUserAttribute(this, "projectId"));
		// spaces in the date are sent as '+'
		netUrl.append("&date=").append(SessionValueHolder.getCurrentValue().replace(' ', '+'));
		// The task receives the finished URL as its only argument.
		NotificationLoadTask loadTask = new NotificationLoadTask(this);
		Log.e("ccccccccccccccccccccccccccccgetDataTime", new StringBuilder(String.valueOf(netUrl)).toString());
		loadTask.execute(netUrl.toString());		
	}


	/**
	 * Converts "2011-01-30 11:51:36" into "2011-01-30", dropping the time. Input must match the
	 * first pattern, or the parse throws.
	 */
	final String formatDate(String dateString) throws java.text.ParseException {
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}	
	
	/**
	 * Created as a field initializer, so the handler exists as soon as the activity object is
	 * constructed.
	 */
	Handler messageHandler = new NotificationRefreshHandler(this);

	@Override
	protected void onDestroy() {
		// Closes the two stores opened in onCreate.
		notificationStore.close();
		settingsStore.close();
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(getApplicationContext());
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

}
