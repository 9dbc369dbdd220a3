/*
 * Runs the app's main screen: a flipper holding a page of account rows and a tabbed home page
 * whose first tab shows a swipeable pager of chart pages with dot indicators. onCreate builds the
 * data stores, registers broadcast receivers and builds the views. When a project is selected,
 * initViews starts a user-status thread and sets needRefresh, so onResume calls refreshData.
 * refreshData clears the pager, starts a sync service and launches background requests for
 * questions, feedback, drugs, project XML and notifications, most keyed by a last-update timestamp
 * read from preferences, local tables or static holders. loadViewPageData later rebuilds the pager
 * from chartLayouts and caseHistoryItems, and the canRefresh flag keeps a second refresh from
 * starting until that rebuild or an outside touch releases it.
 */
package com.lordator.xmlmha;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.model.FeedbackRecord;
import com.lordator.xmlmha.adapter.FlipperView;
import com.lordator.xmlmha.alarm.AlarmScheduler;
import com.lordator.xmlmha.alarm.EmbalmReminder;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.db.FollowUpDao;
import com.lordator.xmlmha.db.LocalStore;
import com.lordator.xmlmha.db.SettingsStore;
import com.lordator.xmlmha.service.OwnPushService;
import com.lordator.xmlmha.service.SynServiceDataToServer;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.AreaDataLoader;
import com.lordator.xmlmha.util.CloseDialogWatcher;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.IntHolder;
import com.lordator.xmlmha.util.IntPairHolder;
import com.lordator.xmlmha.util.SessionStore;
import com.lordator.xmlmha.util.SessionValueHolder;
import com.lordator.xmlmha.util.UserIdHolder;
import com.lordator.xmlmha.util.UserValueHolder;
import com.lordator.xmlmha.util.XmlParser;
import com.baidu.android.pushservice.PushSettings;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the one click listener for the five tab radio buttons and the account rows; onClick
 * tells them apart by view id, and bindClickListeners must run after initViews has looked the
 * views up.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	EmbalmReminder embalmReminder;
	SettingsStore settingsStore;
	private Runnable statusRunnable;
	private RelativeLayout myAccountRow, changePasswordRow, myInfoRow,
			remindRow, remindYaoRow, feedbackRow, aboutRow,versionUpdateRow,cancellationRow,notificationRow,switchRow,syncRow;
	private TextView myAccountText, changePasswordText, myInfoText,
			remindText, remindYaoText, feedbackText, aboutText,versionUpdateText,cancellationText,notificationText,versionNumberText,switchText,switchInfoText,syncText;
	private ImageView myAccountIcon,  changePasswordIcon, myInfoIcon, remindIcon, remindYaoIcon,
			feedbackIcon, aboutIcon,versionUpdateIcon,cancellationIcon,notificationIcon,switchIcon,syncIcon;
	private TextView titleText;
	private Button refreshButton;

	/**
	 * Badge on the fourth tab button; opening the fifth tab hides it.
	 */
	private ImageView fourBadge;

	/**
	 * Looked up in the account-row view, not in the home content view like fourBadge.
	 */
	ImageView fiveBadge;

	/**
	 * Shown on the feedback row and hidden when that row is clicked.
	 */
	ImageView feedbackBadge;
	/**
	 * Scratch drawable reassigned for each button inside highlightTab.
	 */
	private Drawable iconDrawable;

	RadioGroup radioGroup;
	RadioButton firstRadio, secondRadio;
	private RadioButton thirdRadio, fourRadio, fiveRadio;

	/**
	 * Listens for clearNotificationCast and the three load-success actions; unregistered in both
	 * logOut and onDestroy, each inside its own try.
	 */
	private HomeDataReceiver unreadReceiver;
	/**
	 * Listens for the "xiaoxi" action from onCreate until onDestroy.
	 */
	private RedDotReceiver xiaoxiReceiver;

	ViewPager viewPager;
	TextView pageTitleText;
	LinearLayout pointsLayout;
	/**
	 * The non-empty entries of caseHistoryItems in order, one per dot, rebuilt by
	 * loadViewPageData.
	 */
	List pageCases;
	/**
	 * Dot TextViews for the pager, parallel to pageCases.
	 */
	List pointViews;

	/**
	 * Pool of five threads used by loadThumbnail, so at most five bitmaps load at once and further
	 * requests queue.
	 */
	private ExecutorService threadPool;
	private SimpleDateFormat dateFormat;

	/**
	 * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
	 */
	long weekMillis;

	/**
	 * Gate for refreshData: cleared when a refresh starts and set again by every exit of
	 * loadViewPageData or by an outside touch.
	 */
	private boolean canRefresh;



	/**
	 * Pages handed to the pager; loadViewPageData refills it from chartLayouts and clearCaseViews
	 * empties it.
	 */
	List pageItems = null;
	/**
	 * Set to the first entry of pageCases after each load.
	 */
	com.lordator.xmlmha.model.CaseHistoryItem currentCase = null;

	/**
	 * Starts at -1, before any page index has been recorded.
	 */
	private int lastPageIndex = -1;

	String logTag = "HomeActity";

	TabHost tabHost;



	private TabHost.TabSpec firstTabSpec;
	private TabHost.TabSpec secondTabSpec;
	private TabHost.TabSpec thirdTabSpec;
	private TabHost.TabSpec fourTabSpec;
	private TabHost.TabSpec fiveTabSpec;
	/**
	 * Sixth tab, index 5, opened directly when the user has no project.
	 */
	private TabHost.TabSpec zeroTabSpec;

	/**
	 * Hosts the tab activities; created with singleMode false so several of them can stay alive at
	 * once.
	 */
	private LocalActivityManager localActivityManager;

	private View homeContentView,verificationView;

	/**
	 * Holds the account-row view as child 0 and the home content as child 1, in the order
	 * initViews adds them.
	 */
	FlipperView flipperView;

	private LinearLayout userVerificationLayout;

	/**
	 * Hidden together with the radio group when no project is selected.
	 */
	View showHideLayout;

	com.lordator.xmlmha.db.CaseLoader caseDao;
	private LocalStore localStore;
	private com.lordator.xmlmha.db.RemindDao userDao;
	private com.lordator.xmlmha.db.QuestionDao questionDao;
	private com.lordator.xmlmha.db.TipStore tipStore;
	private com.lordator.xmlmha.db.NotificationStore notificationStore;
	private List notificationList;
	private List questionList;
	private List localRecords;
	private FollowUpDao followUpDao;
	Toast toast;

	String downloadUrl=null;
	/**
	 * Registered for the three home_case_history actions in registerReceivers.
	 */
	BroadcastReceiver messageReceiver = new HomeActionReceiver(this);

	private AlarmScheduler alarmScheduler;

	private PopupWindow popupWindow;

	private CustomDialog dialog;

	private Button backButton;

	View loadingView=null;

	/**
	 * When false, showLoadingPopup returns without showing anything.
	 */
	boolean popupEnabled;

	int retryCount;

	float touchStartX;
	float touchStartY;

	private GestureDetector gestureDetector;
	/**
	 * Fallback last-update timestamp sent when no stored or local one exists.
	 */
	private String defaultDate="2011-01-30 11:51:36";

	/**
	 * Placeholder in the first tab: hidden when pages exist, shown again by clearCaseViews.
	 */
	View picChartView;

	HomePagerAdapter viewPagerAdapter;

	/**
	 * refreshTabs posts message 1 here.
	 */
	Handler uiHandler=new HomeMessageHandler(this);

	/**
	 * Created, given its listener and started once in initViews, stopped in onDestroy.
	 */
	public CloseDialogWatcher closeDialogWatcher;

	/**
	 * Set in onResume after an edit; the next onResume rebuilds the tabs and clears it.
	 */
	boolean needReload;

	/**
	 * Set once refreshData gets past its gate.
	 */
	boolean syncStarted;

	boolean loadingRequested;

	/**
	 * Static, so the value is shared by every instance of this activity.
	 */
	static boolean isCaseShown;

	static boolean suppressPopup;

	com.lordator.xmlmha.db.DataManager drugAdapter;

	/**
	 * Built once in initViewPager and reused each time the pager and dots are reattached.
	 */
	private LinearLayout.LayoutParams viewPagerParams;

	private LinearLayout.LayoutParams pointsLayoutParams;

	private LinearLayout.LayoutParams pointParams;

	/**
	 * Order matters: the stores and the LocalActivityManager must exist before initViews, since it
	 * sets up the tab host with that manager and may start loadUserStatus, and the receivers are
	 * registered before initViews starts the tab activities.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Repeats the values the field declarations already give, so each new instance starts from
		// the same state.
		loadingView = null;
		touchStartX = 0;
		touchStartY = 0;
		retryCount = 0;
		popupEnabled = true;
		downloadUrl=null;
		defaultDate = "2011-01-30 11:51:36";
		pageItems = new ArrayList();
		currentCase = null;
		lastPageIndex = -1;
		logTag = "HomeActity";
		// Five threads for thumbnail loading, see loadThumbnail.
		threadPool = Executors.newFixedThreadPool(5);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		weekMillis = 604800000L;
		// Run on a new thread by checkVersionUpdate.
		statusRunnable = new VersionCheckTask2(this);
		setContentView(R.layout.home);
		embalmReminder = new EmbalmReminder(HomeActivity.this);
		alarmScheduler = new AlarmScheduler(HomeActivity.this);
		PushSettings.enableDebugMode(this, true);
		alarmScheduler = new AlarmScheduler(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width in pixels, kept in a static holder.
		IntHolder.value = metrics.widthPixels;

		xiaoxiReceiver = new RedDotReceiver(this);
		IntentFilter xiaoxifilter = new IntentFilter();
		xiaoxifilter.addAction("xiaoxi");
		registerReceiver(xiaoxiReceiver, xiaoxifilter);

		settingsStore = new SettingsStore(this);

		caseDao = new com.lordator.xmlmha.db.CaseLoader(HomeActivity.this);
		followUpDao = new FollowUpDao(this);
		userDao = new com.lordator.xmlmha.db.RemindDao(this);
		tipStore = new com.lordator.xmlmha.db.TipStore(this);
		notificationStore = new com.lordator.xmlmha.db.NotificationStore(this);
		questionDao = new com.lordator.xmlmha.db.QuestionDao(this);
		localStore = new LocalStore(this);
		drugAdapter = new com.lordator.xmlmha.db.DataManager(this);

		canRefresh = true;
		CommonUtils.isOffline = true;

		localActivityManager = new LocalActivityManager(this, false);

		// The embedded activities are created and resumed along with this one; tabHost.setup in
		// initViews needs a manager in this state.
		localActivityManager.dispatchCreate(savedInstanceState);
		localActivityManager.dispatchResume();

		registerReceivers();
		initViewPager();
		initViews();
		// The push service is started only when the network check passes.
		if (HttpUtil.checkNetworkAndToast(HomeActivity.this)) {
			startPushService();
		}
		bindClickListeners();
	}

	/**
	 * Builds the pager and the dot strip once; loadViewPageData clears them and reattaches them to
	 * the first tab on each load.
	 */
	private void initViewPager() {
		viewPager = new ViewPager(HomeActivity.this);
		pointViews = new ArrayList();
		WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
		int points_height = (int) getResources().getDimension(R.dimen.point_height);
		// The pager takes two thirds of the screen height minus a fixed offset
		int viewPagerHight = window.getDefaultDisplay().getHeight()
				- window.getDefaultDisplay().getHeight()/3 - getResources().getDimensionPixelSize(R.dimen.view_pager_delete_values);
		// With an 1800 px tall display and a 60 px offset: 1800 − 600 − 60 = 1140 px tall, at full
		// width.
		viewPagerParams = new 
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerHight);
		viewPagerParams.gravity = Gravity.TOP;
		viewPager.setLayoutParams(viewPagerParams);
		pointsLayout = new LinearLayout(this);
		pointsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		pointsLayout.setOrientation(LinearLayout.HORIZONTAL);
		int point_width = (int) getResources().getDimension(R.dimen.point_width);
		int points_Margin_left = (int) getResources().getDimension(R.dimen.point_margin_left);
		pointsLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, points_height);
		pointParams = new LinearLayout.LayoutParams(
				point_width, points_height);
		// Each dot is point_width by point_height with a left margin, which spaces the dots apart.
		pointParams.setMargins(points_Margin_left, 0, 0, 0);
	}

	/**
	 * Reads the last XML timestamp from the preferences file named after the project id, keeps it
	 * in UserIdHolder and, when online, starts XmlLoadTask with it as the lastdate parameter.
	 */
	private void loadProjectXml() {
		// The +"" turns a null project id into the file name "null".
		SharedPreferences healthPreferences = this
				.getSharedPreferences(
						com.lordator.xmlmha.util.CommonUtils.getUserAttribute(this,
								"projectId")
								+ "", MODE_PRIVATE);
		String healthdate = healthPreferences.getString(
				"XMLDisease", defaultDate);
		if (healthdate == null) {
			UserIdHolder.setUserId(defaultDate);
		} else {
			UserIdHolder.setUserId(healthdate);
		}
		Log.e("开始下载xml", "xmlxmlxmlxmlxmlxmlxmlxmlxml");
		if (HttpUtil.checkNetworkAndToast(HomeActivity.this)) {
			// Spaces in the timestamp become '+', the form-encoded space: a value "A B" is sent as
			// "A+B".
			String xmlnewity = ApiConfig
					.appendCommonParams("http://api.example/Common/GetProjectXML/");
			String projectXmlUrl = xmlnewity + "&projectid="
					+ CommonUtils.getUserAttribute(HomeActivity.this, "projectId")
					+ "&userid=" + CommonUtils.getUserId(HomeActivity.this)
					+ "&lastdate="
					+ UserIdHolder.getUserId().replace(' ', '+');
			// The loading dialog goes up before the task starts.
			CommonUtils.showLoadingDialog(this,
					R.string.load_data, false);
			Log.e("xmlshijianajajasdadsadsadsadadadsdsadsad",UserIdHolder.getUserId()+"");
			new XmlLoadTask(this)
					.execute(projectXmlUrl);

			Log.e("XML~~~~~~", projectXmlUrl+"");
		}
	}

	/**
	 * Only reads local data: the stored questions and the last question timestamp, kept in
	 * UserValueHolder; no request is made.
	 */
	private void loadQuestionData() {
		questionList = questionDao.queryAll();
		SharedPreferences questionPreferences = this.getSharedPreferences(
				com.lordator.xmlmha.util.CommonUtils.getUserAttribute(this,
						"projectId")
						+ "LASTQUST", MODE_PRIVATE);
		String qustdate = questionPreferences.getString(
				"QusetDisease", defaultDate);
		if (qustdate == null) {
			UserValueHolder.setCurrentKey(defaultDate);
		} else {
			UserValueHolder.setCurrentKey(qustdate);
		}

	}

	/**
	 * Uses the value of the last local feedback record as the update cursor, or defaultDate when
	 * there are none, and sends it as lastupdatetime.
	 */
	private void loadOpinionData() {
		localRecords = localStore.queryAll();
		if (localRecords == null || localRecords.size() == 0) {
			SessionStore.setSessionValue(defaultDate);
		} else {
			SessionStore.setSessionValue(((FeedbackRecord) localRecords.get(
					localRecords.size() - 1)).getValue());
		}
		if (HttpUtil.checkNetworkAndToast(HomeActivity.this)) {
			String opinionUrl = ApiConfig
					.appendCommonParams(ApiConfig
							.appendCommonParams("http://api.example/Opinion/GetUnreadOpinion/"));
			// Same '+' for space substitution as in loadProjectXml.
			opinionUrl = opinionUrl
					+ "&projectid="
					+ CommonUtils.getUserAttribute(HomeActivity.this, "projectId")
					+ "&lastupdatetime="
					+ SessionStore.getSessionValue()
							.replace(' ', '+') + "&userID="
					+ CommonUtils.getUserId(HomeActivity.this);
			Log.i("反馈~~~~~~", opinionUrl+"");
			new FeedbackTask(this)
					.execute(opinionUrl);
		}
	}
	/**
	 * Sends no timestamp, so each call asks for the whole drug list of this user and project.
	 */
	private void loadDrugData() {

		if (HttpUtil.checkNetworkAndToast(HomeActivity.this)) {
			String drugUrl="http://api.example/Drug/index/";
			drugUrl = ApiConfig
					.appendCommonParams(drugUrl);
			String drugData = drugUrl + "&userID="
					+ CommonUtils.getUserId(this)
					+ "&projectid="
					+ CommonUtils.getUserAttribute(HomeActivity.this,
							"projectId");
			new DrugListTask2(this)
					.execute(drugData);
			}
	}

	/**
	 * The lastTime of the last local notification is the cursor, or defaultDate for an empty
	 * table; it goes out as the date parameter.
	 */
	private void loadNotificationData() {
		notificationList = notificationStore.queryAll();
		if (notificationList == null || notificationList.size() == 0) {
			SessionValueHolder
					.setCurrentValue(defaultDate);
		} else {
			SessionValueHolder.setCurrentValue(((com.lordator.xmlmha.model.MessageRecord)notificationList.get(
					notificationList.size() - 1)).getLastTime());
		}
		if (HttpUtil.checkNetworkAndToast(HomeActivity.this)) {
			String notificationUrl="http://api.example/Notification/MyNotification/";
			notificationUrl=ApiConfig
					.appendCommonParams(notificationUrl);
			notificationUrl = notificationUrl
					+ "&userID="
					+ CommonUtils.getUserId(HomeActivity.this)
					+ "&projectid="
					+ CommonUtils.getUserAttribute(HomeActivity.this,
							"projectId")
					+ "&date="
					+ SessionValueHolder.getCurrentValue()
							.replace(' ', '+');
			new MessageStatusTask(this)
					.execute(notificationUrl);

			Log.e("消息~~~~~~~~",notificationUrl+"");

		}
	}


	/**
	 * Returns without showing anything when a dialog is up, the tab host is not built yet, a tab
	 * other than the first is shown, or popups are disabled.
	 */
	public void showLoadingPopup() {
		if (CommonUtils.isDialogShowing() || tabHost == null
				|| tabHost.getCurrentTab() != 0 || !popupEnabled) {
			return;
		}
		// Drops any earlier popup first, so repeated calls leave only one on screen.
		dismissLoadingPopup();
		int y = getResources().getDimensionPixelSize(R.dimen.popuwindow_y);

		loadingView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog, null);
		loadingView.setVisibility(View.VISIBLE);
		TextView contentView = (TextView) loadingView
				.findViewById(R.id.load_font);
		contentView.setText("正在生成图表信息");
		contentView.setVisibility(View.VISIBLE);

		int width = LinearLayout.LayoutParams.WRAP_CONTENT;
		int hight = LinearLayout.LayoutParams.WRAP_CONTENT;
		popupWindow = new PopupWindow(loadingView, width, hight);
		// Anchored on the first tab's content view, centered and moved down by the popuwindow_y
		// dimension.
		popupWindow.showAtLocation(tabHost.getTabContentView().getChildAt(0),
				Gravity.CENTER, 0, y);
		popupWindow.update();
	}

	/**
	 * Repeat calls do nothing once popupWindow is null.
	 */
	public void dismissLoadingPopup() {
		Log.d("PopWin", "dismiss");
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			Log.d("PopWin", "dismiss ok");
		}
	}

	/**
	 * Reads <projectId>.xml from the app's private files and parses it. Returns parseXml's result
	 * as the text "true" or "false", or the argument unchanged when the file is missing, since
	 * FileNotFoundException leaves result null.
	 */
	final String readSavedXml(String xml) {
		FileInputStream fis = null;
		String result = null;
		try {
			fis = getApplicationContext().openFileInput(
					CommonUtils.getUserAttribute(this, "projectId") + ".xml");
			if (fis != null) {
				result = AreaDataLoader.readStream(fis);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (result != null) {
			xml = parseXml(result) + "";
			Log.e("解析保存的xml", "拿到解析xml的文件");
		} else {
			Log.e("解析保存的xml", "没有拿到解析xml的文件");
		}
		return xml;
	}

	/**
	 * Returns XmlParser's result; an exception from XmlParser leaves it false. On success it scans
	 * caseHistories and keeps three special entries in diaryCase, checkCase and
	 * selfAssessmentCase.
	 */
	final boolean parseXml(String charSequence) {
		Boolean ret = false;
		try {
			// Cuts at one before the last '$', so the character before it goes too: for "<a/>x$9"
			// the '$' is at 5 and substring(0, 4) keeps "<a/>". A '$' at index 0 is left in place.
			if (charSequence.lastIndexOf("$") > 0) {
				charSequence = charSequence.substring(0,
						charSequence.lastIndexOf("$") - 1);
			}
			ret = XmlParser.parseXml(charSequence);
			Log.e("解析xml", "解析xml"+ret);
			// Later matches overwrite earlier ones, so with two entries of the same name the last
			// one wins.
			if (ret && caseHistories != null) {
				for (int j = 0; j < caseHistories.size(); j++) {
					String flagJsonDiary = caseHistories.get(j).getName();
					if (flagJsonDiary.equals("日记")) {
						diaryCase = caseHistories.get(j);
						Log.e("解析xml", "日记");
					} else {
						// An entry becomes the check case by its name or by the fixed id; one that
						// matched the diary name is not tested for either.
						if (flagJsonDiary.equals("检查")
								|| "72c6e849-3026-4729-9575-307d46e14823"
										.equals(caseHistories.get(j)
												.getId())) {
							checkCase = caseHistories.get(j);
							Log.e("解析xml", "检查");
						}
						else if (flagJsonDiary.equals("自我评估")) {
							selfAssessmentCase = caseHistories.get(j);
							Log.e("解析xml", "自我评估");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("解析xml", "解析xml——getFrom()异常：" + e);
		}
		return ret;
	}


	/**
	 * Also runs right after onCreate, so the needRefresh set by initViews triggers the first
	 * refresh here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		embalmReminder.fetchTreatments();
		// backButton is set by initViews; building only when it is null keeps a normal resume from
		// adding the flipper children again.
		if (backButton == null) {
			initViews();
			bindClickListeners();
		}
		// Online, the refresh runs and the flag is cleared. Offline, the success broadcast is
		// sent, the loading dialog is shown and DataPullThread starts, while needRefresh stays set
		// so the next resume tries again.
		if (BaseActivity.needRefresh) {
			if (com.lordator.xmlmha.util.HttpUtil.checkNetworkAndToast(this)) {
				refreshData();
				BaseActivity.needRefresh = false;
			} else {
				// unreadReceiver is registered for this action in registerReceivers.
				sendBroadcast(new Intent("com.aishist.pull.data.success"));
				CommonUtils.showLoadingDialog(this, R.string.load_data,
						false);
				new DataPullThread(this).start();

			}
		}
		// A reload asked for by an earlier resume: the chart area is cleared and rebuilt.
		if (needReload) {

			refreshTabs();

			com.lordator.xmlmha.util.CommonUtils.isChecked = false;

			needReload = false;

		}
		MobclickAgent.onResume(this.getApplicationContext());
		// Checked after needReload, so the needReload set here takes effect on the next resume,
		// not this one.
		if (CommonUtils.isEditable) {
			CommonUtils.isEditable = false;
			CommonUtils.closeDialog2();
			CommonUtils
					.showLoadingDialog(this, R.string.load_data, false);
			loadUserStatus();
			needReload = true;
		}

	}

	/**
	 * IntPairHolder carries a pending enter/exit transition; it is applied once, only when both
	 * ids are nonzero, then reset.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
		if (IntPairHolder.firstValue != 0
				&& IntPairHolder.secondValue != 0) {
			super.overridePendingTransition(IntPairHolder.firstValue,
					IntPairHolder.secondValue);
			IntPairHolder.reset();
		}
	}

	/**
	 * messageReceiver gets the three case-history actions; unreadReceiver gets the
	 * notification-clearing action and the three load-success actions.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter0 = new IntentFilter();
		intentFilter0.addAction("home_case_history");
		intentFilter0.addAction("home_case_history_two");
		intentFilter0.addAction("home_case_history_verification_lfsmha");

		registerReceiver(messageReceiver, intentFilter0);
		unreadReceiver = new HomeDataReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				"clearNotificationCast");
		intentFilter.addAction("line_data_load_success");
		intentFilter.addAction("line_chart_data_load_success");
		intentFilter.addAction("com.aishist.pull.data.success");

		registerReceiver(unreadReceiver, intentFilter);

	}


	/**
	 * Binds the login preferences, builds both flipper pages and the six tabs, then either starts
	 * the user-status load or, without a project, shows only the sixth tab.
	 */
	private void initViews() {
		// preferences and editor are shared fields; logOut and openDownloadUrl write through this
		// editor.
		preferences = getSharedPreferences("login",
				MODE_PRIVATE);
		editor = preferences.edit();

		// The watcher is made and started only once, even if initViews runs again.
		if (closeDialogWatcher == null) {
			closeDialogWatcher = new CloseDialogWatcher(this);
			closeDialogWatcher
					.setListener(new HomeSyncCallback(this));
			closeDialogWatcher.start();
		}
		flipperView = (FlipperView) findViewById(R.id.home_flipper);
		verificationView = LayoutInflater.from(this).inflate(
				R.layout.user_verification, null);
		homeContentView = LayoutInflater.from(this).inflate(
				R.layout.home_content, null);

		flipperView.addView(verificationView);
		flipperView.addView(homeContentView);

		userVerificationLayout = (LinearLayout) verificationView
				.findViewById(R.id.user_verification_ll);

		myAccountText = (TextView) verificationView
				.findViewById(R.id.verification_tv_MyAccount);
		changePasswordText = (TextView) verificationView
				.findViewById(R.id.verification_tv_ChangePassword);
		myInfoText = (TextView) verificationView
				.findViewById(R.id.verification_tv_MyInfo);
		remindText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Remind);
		remindYaoText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Remindyao);
		feedbackText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Feedback);
		aboutText = (TextView) verificationView
				.findViewById(R.id.verification_tv_About);
		versionUpdateText = (TextView) verificationView
				.findViewById(R.id.verification_tv_VersionUpdate);
		cancellationText = (TextView) verificationView
				.findViewById(R.id.verification_rl9_tv_cancellation);
		notificationText = (TextView) verificationView
				.findViewById(R.id.verification_tv_tongzhi);
		switchText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Qiehuan);
		switchInfoText = (TextView) verificationView
				.findViewById(R.id.verification_tv_Qiehuan_info);
		versionNumberText = (TextView) verificationView
				.findViewById(R.id.verification_tv_VersionUpdate_number);
		// Shows the stored versionName, falling back to the versionName field.
		versionNumberText.setText("V" + preferences.getString("versionName", versionName));
		syncText=(TextView) verificationView
				.findViewById(R.id.verification_tv_Tongbu);
				
		myAccountIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_myaccount);
		changePasswordIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_changepasswor);
		myInfoIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_myinfo);
		remindIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_remind);
		remindYaoIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_remindyao);
		feedbackIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_feedback);
		aboutIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_about);
		versionUpdateIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_versionupdate);
		cancellationIcon = (ImageView) verificationView
				.findViewById(R.id.verification_rl9_btn_cancellation);
		notificationIcon = (ImageView) verificationView
				.findViewById(R.id.verification_btn_tongzhi);
		switchIcon= (ImageView) verificationView
				.findViewById(R.id.verification_btn_qiehuan);
		syncIcon= (ImageView) verificationView
				.findViewById(R.id.verification_btn_tongbu);


		myAccountRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl1);
		changePasswordRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl2);
		myInfoRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl3);
		remindRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl4);
		remindYaoRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl5);
		feedbackRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl6);
		aboutRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl7);
		versionUpdateRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl8);
		cancellationRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl9);
		notificationRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl10);
		switchRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl11);
		syncRow = (RelativeLayout) verificationView
				.findViewById(R.id.verification_rl12);
		// The sync row is hidden, though bindClickListeners still wires it.
		syncRow.setVisibility(View.GONE);
		
		feedbackBadge = (ImageView) verificationView
				.findViewById(R.id.Feedback_nums);
		titleText = (TextView) homeContentView.findViewById(R.id.title_font);
		titleText.setText(R.string.app_name);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) homeContentView.findViewById(R.id.btn_back);
		Drawable setDrawable = getResources().getDrawable(R.drawable.shezhi);
		// setCompoundDrawables draws nothing without bounds, so each drawable first gets its own
		// minimum size.
		setDrawable.setBounds(0, 0, setDrawable.getMinimumWidth(),
				setDrawable.getMinimumHeight());
		backButton.setCompoundDrawables(setDrawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		homeContentView.findViewById(R.id.home_case_history_three_btn_back)
				.setVisibility(View.GONE);

		refreshButton = (Button) homeContentView
				.findViewById(R.id.home_case_history_three_btn_refresh);
		getResources().getDrawable(
				R.drawable.shuaxin);
		refreshButton.setVisibility(View.VISIBLE);

		tabHost = (TabHost) homeContentView.findViewById(android.R.id.tabhost);
		// Tabs whose content is an Intent need setup with a LocalActivityManager.
		tabHost.setup(localActivityManager);
		showHideLayout=homeContentView.findViewById(R.id.showhide_layout);

		radioGroup = (RadioGroup) homeContentView
				.findViewById(R.id.home_content_rg);
		firstRadio = (RadioButton) homeContentView
				.findViewById(R.id.home_content_rbtn_first);

		Drawable firstDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_firstbg0);
		firstDrawable.setBounds(0, 0, firstDrawable.getMinimumWidth(),
				firstDrawable.getMinimumHeight());
		// The first tab starts highlighted, the same way highlightTab marks it.
		firstRadio.setCompoundDrawables(null, firstDrawable, null, null);

		firstRadio.setTextColor(getResources().getColor(
				R.color.title_item_textglcolor));
		secondRadio = (RadioButton) homeContentView
				.findViewById(R.id.home_content_rbtn_second);
		thirdRadio = (RadioButton) homeContentView
				.findViewById(R.id.home_content_rbtn_third);
		thirdRadio.setOnTouchListener(new HomeLoadTouchListener(this));
		fourRadio = (RadioButton) homeContentView
				.findViewById(R.id.home_content_rbtn_four);
		fiveRadio = (RadioButton) homeContentView
				.findViewById(R.id.home_content_rbtn_five);

		fourBadge = (ImageView) homeContentView
				.findViewById(R.id.home_content_tvnumber_four);
		fiveBadge = (ImageView) verificationView
				.findViewById(R.id.home_content_tvnumber_five);

		// Tab indices follow the addTab order: first is 0 and zero is 5. The first tab becomes
		// current when added, so its view is the content frame's first child, which clearCaseViews
		// and loadViewPageData read.
		firstTabSpec = tabHost
				.newTabSpec("first")
				.setIndicator("first")
				.setContent(new Intent(this, CaseHistoryOneActivity.class));
		secondTabSpec = tabHost.newTabSpec("second").setIndicator("second")
				.setContent(new Intent(this, CaseHistoryActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		thirdTabSpec = tabHost
				.newTabSpec("third")
				.setIndicator("third")
				.setContent(new Intent(this, HolderTomorrowActivity.class));
		fourTabSpec = tabHost
				.newTabSpec("four")
				.setIndicator("four")
				.setContent(new Intent(this, HealthTipsActivity.class));
		fiveTabSpec = tabHost
				.newTabSpec("five")
				.setIndicator("five")
				.setContent(new Intent(this, QuestionsActivity.class));
		zeroTabSpec = tabHost.newTabSpec("zero").setIndicator("zero")
				.setContent(new Intent(this, UserVerificationQiehuanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		tabHost.addTab(firstTabSpec);
		tabHost.addTab(secondTabSpec);
		tabHost.addTab(thirdTabSpec);
		tabHost.addTab(fourTabSpec);
		tabHost.addTab(fiveTabSpec);
		tabHost.addTab(zeroTabSpec);
		String PROJECTIDS = CommonUtils.getUserAttribute(this,
				"projectId");
		// getUserAttribute gives "" when no project is chosen
		if (PROJECTIDS != null && !"".equals(PROJECTIDS)) {
			// With a project, user status loads and needRefresh is set, so the onResume that
			// follows runs refreshData.
			loadUserStatus();
			this.needReload = false;
			BaseActivity.needRefresh = true;
		} else {
			// Without a project only the project switch tab is shown
			tabHost.setCurrentTab(5);
			showHideLayout.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			BaseActivity.needRefresh = false;
		}
		// Set after the initial tab choice, so setCurrentTab(5) above does not reach it.
		tabHost.setOnTabChangedListener(new HomeTabChangeListener(this));
		gestureDetector = new GestureDetector(this, new HomeGestureListener(this));
	}

	/**
	 * Needs the views from initViews. The cancellation row, its text and its icon all reach the
	 * same onClick branch.
	 */
	private void bindClickListeners() {
		myAccountRow.setOnClickListener(this);

		changePasswordRow.setOnClickListener(this);

		myInfoRow.setOnClickListener(this);

		remindRow.setOnClickListener(this);

		remindYaoRow.setOnClickListener(this);

		feedbackRow.setOnClickListener(this);

		aboutRow.setOnClickListener(this);

		versionUpdateRow.setOnClickListener(this);

		cancellationRow.setOnClickListener(this);

		notificationRow.setOnClickListener(this);

		switchRow.setOnClickListener(this);
		
		syncRow.setOnClickListener(this);

		cancellationText.setOnClickListener(this);

		cancellationIcon.setOnClickListener(this);

		// The back and refresh buttons react to touches through their own listeners, not through
		// onClick.
		backButton.setOnTouchListener(new HomeCaseTouchListener(this));

		refreshButton
				.setOnTouchListener(new HomeTouchListener(
						this));

		firstRadio.setOnClickListener(this);
		secondRadio.setOnClickListener(this);
		thirdRadio.setOnClickListener(this);
		fourRadio.setOnClickListener(this);
		fiveRadio.setOnClickListener(this);
	}

	/**
	 * An outside touch reopens the refresh gate; every event goes to the gesture detector and is
	 * reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_OUTSIDE) {
			canRefresh = true;
		}
		gestureDetector.onTouchEvent(me);
		return true;
	}

	/**
	 * Empties the first tab's chart area so a new load starts clean: field list, pager pages,
	 * pager and dots detached, title blanked, placeholder shown, chartLayouts and pageItems
	 * cleared.
	 */
	final void clearCaseViews() {
		View caseHistoryView = tabHost.getTabContentView().getChildAt(0);
		if (CommonUtils.fieldList != null) {
			CommonUtils.fieldList.clear();
		}
		viewPager.removeAllViews();
		LinearLayout thumbsLayout = (LinearLayout) caseHistoryView
				.findViewById(R.id.case_one_line);
		if (thumbsLayout != null && viewPager != null) {
			thumbsLayout.removeView(viewPager);
		}
		if (thumbsLayout != null && pointsLayout != null) {
			thumbsLayout.removeView(pointsLayout);
		}
		if (pageTitleText != null) {
			pageTitleText.setText("");
		}
		if (picChartView != null) {
			picChartView.setVisibility(View.VISIBLE);
		}
		chartLayouts.clear();
		// The adapter is told after its list changes; ViewPager throws if its adapter's count
		// changes without notifyDataSetChanged.
		if (pageItems != null) {
			pageItems.clear();
			if (viewPagerAdapter != null) {
				viewPagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Runs only when canRefresh is true and closes it at once, so overlapping calls do nothing
	 * until loadViewPageData or an outside touch reopens it. An exception after the gate closes is
	 * logged and leaves it closed.
	 */
	final void refreshData() {
		try {
			if (canRefresh) {
				CommonUtils.isChecked = false;
				canRefresh = false;
				syncStarted = true;
				Intent intent = new Intent(
						this,
						SynServiceDataToServer.class);
				startService(intent);
				clearCaseViews();
				HttpUtil.startSync(this,HomeActivity.class.getName());
				loadQuestionData();
				loadOpinionData();
				loadDrugData();
				loadProjectXml();
				loadNotificationData();
			}
		} catch (Exception e) {
			Log.d("error", "HomeActivity.this----refresh" + e.getMessage());
		}
	}

	/**
	 * Tab buttons highlight themselves and switch tab by tag, some also sending a broadcast;
	 * account rows highlight their row and open another screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_content_rbtn_first:
			highlightTab(firstRadio);
			sendBroadcast(new Intent("home_content_rbtn_first"));
			tabHost.setCurrentTabByTag("first");
			break;
		case R.id.home_content_rbtn_second:
			highlightTab(secondRadio);
			tabHost.setCurrentTabByTag("second");


			break;

		case R.id.home_content_rbtn_third:
			highlightTab(thirdRadio);
			tabHost.setCurrentTabByTag("third");

			break;
		case R.id.home_content_rbtn_four:
			highlightTab(fourRadio);
			tabHost.setCurrentTabByTag("four");
			sendBroadcast(new Intent("healthTipsBroadcast"));
			break;
		case R.id.home_content_rbtn_five:
			highlightTab(fiveRadio);
			tabHost.setCurrentTabByTag("five");
			// The fifth tab hides the tab bar and the fourth tab's badge.
			radioGroup.setVisibility(View.GONE);
			sendBroadcast(new Intent("questionsBroadcast"));
			fourBadge.setVisibility(View.INVISIBLE);
			break;

		case R.id.verification_rl1:
			selectVerificationItem(myAccountRow, myAccountIcon, myAccountText);
			Intent intent12 = new Intent(HomeActivity.this,
					OwnInfoActivity.class);
			intent12.putExtra("isFromHomeActivity", true);
			startActivity(intent12);
			break;
		case R.id.verification_rl2:
			selectVerificationItem(changePasswordRow, changePasswordIcon,
					changePasswordText);
			startActivity(new Intent(HomeActivity.this,
					UserVerificationChangePasswordActivity.class));
			break;
		case R.id.verification_rl4:
			selectVerificationItem(remindRow, remindIcon, remindText);
			startActivity(new Intent(HomeActivity.this,
					RemindActivity.class));
			break;
		case R.id.verification_rl5:
			selectVerificationItem(remindYaoRow, remindYaoIcon, remindYaoText);
			startActivity(new Intent(HomeActivity.this,
					RemindYaoActivity.class));
			break;
		case R.id.verification_rl11:
			selectVerificationItem(switchRow, switchIcon,
					switchText);
			Intent intent11=new Intent(HomeActivity.this,
					UserVerificationQiehuanActivity.class);
			Bundle qiehuan = new Bundle();
			qiehuan.putString("intent11", "intent11");
			intent11.putExtras(qiehuan);
			startActivity(intent11);
			break;
		case R.id.verification_rl10:
			selectVerificationItem(notificationRow, notificationIcon,
					notificationText);
			startActivity(new Intent(HomeActivity.this,
					NotificationActivity.class));
			break;
		case R.id.verification_rl6:
			selectVerificationItem(feedbackRow, feedbackIcon,feedbackText);
			startActivity(new Intent(HomeActivity.this,
					UserVerificationFeedbackActivity.class));
			feedbackBadge.setVisibility(View.INVISIBLE);
			break;
		case R.id.verification_rl7:
			selectVerificationItem(aboutRow, aboutIcon, aboutText);
			startActivity(new Intent(HomeActivity.this,
					UserVerificationAboutActivity.class));
			break;
		case R.id.verification_rl8:
			selectVerificationItem(versionUpdateRow, versionUpdateIcon,
					versionUpdateText);
			// The version row checks for an update instead of opening a screen.
			checkVersionUpdate();
			break;
		case R.id.verification_rl12:
			selectVerificationItem(syncRow, syncIcon, syncText);
			Intent syn = new Intent(this, SynServiceDataToServer.class);
			startService(syn);
			break;
		// Row, icon and text of the cancellation entry share this branch.
		case R.id.verification_rl9:
		case R.id.verification_rl9_btn_cancellation:
		case R.id.verification_rl9_tv_cancellation:
			selectVerificationItem(cancellationRow, cancellationIcon,
					cancellationText);
			String zhuxiao=getResources().getString(R.string.quedingyaotuichudengluma);
			// The dialog calls logOut by name when confirmed
			new CustomDialog(
					zhuxiao,
					this,
					getResources().getString(R.string.zhuxiao), 0, this,
					"logOut", null, null, null).showDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Stops the push service, opens the login screen, clears login flags, tables, user preferences
	 * and downloaded files, resets the reminder cursors, then finishes.
	 */
	@SuppressWarnings("unused")
	public void logOut() {
		Intent exit = new Intent(this, OwnPushService.class);
		stopService(exit);

		startActivity(new Intent(this, LoginActivity.class));

		needRefresh = true;


		// Login is marked false and the stored ID removed before the per-user cleanup below.
		editor.putString("login24", "false");

		editor.putString("ID", null);

		editor.commit();

		tipStore.clearAll();

		SharedPreferences healthPreferences = this
				.getSharedPreferences(
						com.lordator.xmlmha.util.CommonUtils.getUserAttribute(this,
								"projectId")
								+ "LAST", MODE_PRIVATE);
		// This local editor shadows the login editor field for the rest of the method.
		SharedPreferences.Editor editor = healthPreferences.edit();
		editor.putString("HealthDisease", defaultDate).commit();

		// The deleted folder is external storage + "/YST/" + rootPath + "pdf/".
		String filePath = rootPath + "pdf/";
		clearUserPreferences();
		// Pending downloads are cancelled before their folder is deleted.
		com.lordator.xmlmha.threaddownload.DownloadManager.getInstance(this).cancelAll();

		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/YST/" + filePath);
		deleteRecursively(file);

		SharedPreferences prefs = getSharedPreferences(
				"remind_last_date",
				MODE_APPEND);
		SharedPreferences.Editor editZhouqi = prefs.edit();
		// Both reminder cursors for this project are set to the same fixed early timestamp.
		editZhouqi.putString(
				CommonUtils.getUserAttribute(this, "projectId"),
				"2001-01-01 00:00:00");
		editZhouqi.apply();
		editZhouqi.commit();

		SharedPreferences yaoPrefs = getSharedPreferences(
				"remind_yao_last_date",
				MODE_APPEND);
		SharedPreferences.Editor editYao = yaoPrefs.edit();
		editYao.putString(
				CommonUtils.getUserAttribute(this, "projectId"),
				"2001-01-01 00:00:00");
		editYao.apply();
		editYao.commit();
		followUpDao.clearAll();
		userDao.clearAll();
		viewPager.removeAllViews();
		// Guarded because onDestroy unregisters it again; a second unregister throws
		// IllegalArgumentException.
		try {
			unregisterReceiver(unreadReceiver);
		} catch (Exception e) {
		}
		this.finish();
	}

	/**
	 * Depth first: a file is deleted, and a directory has its children deleted, then itself. A
	 * null listFiles is treated as empty, a missing path does nothing, and delete results are
	 * ignored, so a child that stays also keeps its directory in place.
	 */
	public static void deleteRecursively(File file) {

		if (file.isFile()) {

			file.delete();

		} else if (file.isDirectory()) {

			File[] files = file.listFiles();

			if (files == null || files.length == 0) {

				file.delete();

			} else {

				for (int i = 0; i < files.length; i++) {

					deleteRecursively(files[i]);

				}
				file.delete();

			}
		}
	}

	/**
	 * Clears the preferences file named project id plus user id: project "p1" and user "u9" give
	 * "p1u9". apply writes in the background.
	 */
	private void clearUserPreferences() {
		String preFix = CommonUtils.getUserAttribute(this,
				"projectId")
				+ com.lordator.xmlmha.util.CommonUtils.getUserId(this);

		SharedPreferences healthPreferences = this.getSharedPreferences(
				preFix, Context.MODE_APPEND);

		SharedPreferences.Editor editor = healthPreferences.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Only the thread start is guarded; errors inside UserInfoThread are not caught here.
	 */
	final void loadUserStatus() {
		try {
			(new UserInfoThread(this)).start();
		} catch (Exception e) {
			com.lordator.xmlmha.util.CommonUtils
					.logError(HomeActivity.class, "getUserStatus", e);
		}
	}

	
	/**
	 * Offline, it returns at once. Otherwise it shows the checking dialog, stores the check URL in
	 * downloadUrl and runs statusRunnable on a new thread.
	 */
	private void checkVersionUpdate() {
		if (!HttpUtil.checkNetworkAndToast(HomeActivity.this)) {
			return;
		}
		CommonUtils.showLoadingDialog(this,
				R.string.checkup_message, false);
		this.downloadUrl="http://update.example/version/new/" + "?vid="
				+ CommonUtils.getVersionCode(this)+"&signature="+BaseActivity.signature;
		new Thread(statusRunnable).start();
	}

	/**
	 * On wifi the link opens directly; otherwise a confirmation dialog built by
	 * showDataWarningDialog names openDownloadUrl.
	 */
	public void banbengengxin(String msg) {
		if (HttpUtil.isWifiConnected(this)) {
			openDownloadUrl(msg);
		} else {
			showDataWarningDialog(msg);
		}
	}

	private void showDataWarningDialog(String msg) {
		dialog = new CustomDialog(
				"您正在使用非wifi网络，会产生流量费用，是否继续？",
				this, "网络提示", 0, this, "openDownloadUrl", null,
				msg, null);
		dialog.showDialog();
	}

	/**
	 * Also reached by name from the dialog. Resets XMLDisease to defaultDate in the same file
	 * loadProjectXml reads, so the next project XML request sends defaultDate as lastdate, then
	 * opens msg with ACTION_VIEW.
	 */
	private void openDownloadUrl(String msg) {
		editor.putString("shuoming",
				"0");
		editor.putBoolean("isFirstIn", true);
		editor.commit();
		SharedPreferences healthPreferences = this
				.getSharedPreferences(
						com.lordator.xmlmha.util.CommonUtils.getUserAttribute(this,
								"projectId")
								+ "", MODE_PRIVATE);
		// Shadows the login editor field, as in logOut.
		SharedPreferences.Editor editor = healthPreferences.edit();
		editor.putString("XMLDisease", defaultDate).commit();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri url = Uri.parse(msg);
		intent.setData(url);
		startActivity(intent);
	}

	/**
	 * dispatchDestroy(true) tells the embedded activities that the host is finishing.
	 */
	@Override
	protected void onDestroy() {

		localActivityManager.dispatchDestroy(true);
		Log.d("short", "HomeActivity--ondestroy");
		// All steps share one try, so the first that throws skips the rest; the inner try keeps an
		// unreadReceiver already removed by logOut from stopping them. A null popupWindow fails
		// last, so nothing after it is skipped.
		try {
			CommonUtils.dismissDialog(this);
			unregisterReceiver(messageReceiver);
			try {
				unregisterReceiver(unreadReceiver);
			} catch (Exception e) {
			}
			unregisterReceiver(xiaoxiReceiver);
			caseDao.close();
			closeDialogWatcher.stop();
			popupWindow.dismiss();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * Resets four icons and all five colors, then highlights the chosen button. Icon names are
	 * offset: the four button uses the third set and five the fourth. The third button has no icon
	 * here and no case below, so choosing it only dims the others.
	 */
	void highlightTab(Button btn) {
		iconDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_firstunbg0);
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
				iconDrawable.getMinimumHeight());
		firstRadio.setCompoundDrawables(null, iconDrawable, null, null);

		iconDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_firstunbg);
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
				iconDrawable.getMinimumHeight());
		secondRadio.setCompoundDrawables(null, iconDrawable, null, null);

		iconDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_thirdunbg);
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
				iconDrawable.getMinimumHeight());
		fourRadio.setCompoundDrawables(null, iconDrawable, null, null);

		iconDrawable = getResources().getDrawable(
				R.drawable.home_content_rbtn_fourunbg);
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
				iconDrawable.getMinimumHeight());
		fiveRadio.setCompoundDrawables(null, iconDrawable, null, null);

		firstRadio.setTextColor(getResources().getColor(
				R.color.home_content_rbtn_textcolor));
		secondRadio.setTextColor(getResources().getColor(
				R.color.home_content_rbtn_textcolor));
		thirdRadio.setTextColor(getResources().getColor(
				R.color.home_content_rbtn_textcolor));
		fourRadio.setTextColor(getResources().getColor(
				R.color.home_content_rbtn_textcolor));
		fiveRadio.setTextColor(getResources().getColor(
				R.color.home_content_rbtn_textcolor));

		switch (btn.getId()) {
		case R.id.home_content_rbtn_first:
			iconDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_firstbg0);
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
					iconDrawable.getMinimumHeight());
			firstRadio.setCompoundDrawables(null, iconDrawable, null, null);
			firstRadio.setTextColor(getResources().getColor(
					R.color.title_item_textglcolor));
			break;

		case R.id.home_content_rbtn_second:
			iconDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_firstbg);
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
					iconDrawable.getMinimumHeight());
			secondRadio.setCompoundDrawables(null, iconDrawable, null, null);
			secondRadio.setTextColor(getResources().getColor(
					R.color.title_item_textglcolor));
			break;

		case R.id.home_content_rbtn_four:
			iconDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_thirdbg);
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
					iconDrawable.getMinimumHeight());
			fourRadio.setCompoundDrawables(null, iconDrawable, null, null);
			fourRadio.setTextColor(getResources().getColor(
					R.color.title_item_textglcolor));
			break;

		case R.id.home_content_rbtn_five:
			iconDrawable = getResources().getDrawable(
					R.drawable.home_content_rbtn_fourbg);
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
					iconDrawable.getMinimumHeight());
			fiveRadio.setCompoundDrawables(null, iconDrawable, null, null);
			fiveRadio.setTextColor(getResources().getColor(
					R.color.title_item_textglcolor));
			break;

		default:
			break;
		}
	}

	
	/**
	 * Resets all twelve rows, their texts and icons, then highlights the chosen row, text and
	 * icon. Only rl may be null; iv and tv are read directly.
	 */
	private void selectVerificationItem(RelativeLayout rl,
			ImageView iv, TextView tv) {
		myAccountRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		changePasswordRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		myInfoRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		remindRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		remindYaoRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		feedbackRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		aboutRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		versionUpdateRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		cancellationRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		notificationRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		switchRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		syncRow.setBackgroundResource(R.drawable.verification_tv_bg_uncheck);
		if (rl != null) {
			rl.setBackgroundResource(R.drawable.verification_tv_bg_check);
		}
		myAccountText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		changePasswordText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		myInfoText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		remindText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		remindYaoText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		feedbackText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		aboutText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		versionUpdateText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		versionNumberText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		cancellationText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		notificationText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		switchText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		switchInfoText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		syncText.setTextColor(getResources().getColor(R.color.verification_tv_un));
		tv.setTextColor(getResources().getColor(R.color.verification_tv));
		myAccountIcon.setBackgroundResource(R.drawable.verification_tv_myaccount_un);
		changePasswordIcon.setBackgroundResource(R.drawable.verification_tv_changepasswor_un);
		myInfoIcon.setBackgroundResource(R.drawable.verification_tv_myinfo_un);
		remindIcon.setBackgroundResource(R.drawable.verification_tv_remind_un);
		remindYaoIcon.setBackgroundResource(R.drawable.verification_tv_remindyao_un);
		feedbackIcon.setBackgroundResource(R.drawable.verification_tv_feedback_un);
		aboutIcon.setBackgroundResource(R.drawable.verification_tv_about_un);
		versionUpdateIcon.setBackgroundResource(R.drawable.verification_tv_versionupdate_un);
		cancellationIcon.setBackgroundResource(R.drawable.verification_tv_cancellation_un);
		notificationIcon.setBackgroundResource(R.drawable.verification_tv_tongzhi_un);
		switchIcon.setBackgroundResource(R.drawable.verification_tv_qiehuan_un);
		syncIcon.setBackgroundResource(R.drawable.verification_tv_qiehuan_un);
		// Matched by icon id; the switch and version entries also recolor their second text, and
		// the sync icon reuses the switch drawable.
		switch (iv.getId()) {
		case R.id.verification_btn_myaccount:
			myAccountIcon.setBackgroundResource(R.drawable.verification_tv_myaccount);
			break;
		case R.id.verification_btn_changepasswor:
			changePasswordIcon.setBackgroundResource(R.drawable.verification_tv_changepasswor);
			break;
		case R.id.verification_btn_qiehuan:
			switchIcon.setBackgroundResource(R.drawable.verification_tv_qiehuan);
			switchInfoText.setTextColor(getResources().getColor(R.color.verification_tv));
			break;
		case R.id.verification_btn_tongzhi:
			notificationIcon.setBackgroundResource(R.drawable.verification_tv_tongzhi);
			break;
		case R.id.verification_btn_myinfo:
			myInfoIcon.setBackgroundResource(R.drawable.verification_tv_myinfo);
			break;
		case R.id.verification_btn_remind:
			remindIcon.setBackgroundResource(R.drawable.verification_tv_remind);
			break;
		case R.id.verification_btn_remindyao:
			remindYaoIcon.setBackgroundResource(R.drawable.verification_tv_remindyao);
			break;
		case R.id.verification_btn_feedback:
			feedbackIcon.setBackgroundResource(R.drawable.verification_tv_feedback);
			break;
		case R.id.verification_btn_about:
			aboutIcon.setBackgroundResource(R.drawable.verification_tv_about);
			break;
		case R.id.verification_btn_versionupdate:
			versionUpdateIcon.setBackgroundResource(R.drawable.verification_tv_versionupdate);
			versionNumberText.setTextColor(getResources().getColor(R.color.verification_tv));
			break;
		case R.id.verification_rl9_btn_cancellation:
			cancellationIcon.setBackgroundResource(R.drawable.verification_tv_cancellation);
			break;
		case R.id.verification_btn_tongbu:
			syncIcon.setBackgroundResource(R.drawable.verification_tv_qiehuan);
			break;
		default:
			break;
		}

	}

	/**
	 * Clears the chart area, posts message 1 and shows the popup when the first tab is current.
	 */
	private void refreshTabs() {
		clearCaseViews();
		uiHandler.sendEmptyMessage(1);
		if (tabHost.getCurrentTab() == 0) {
			showLoadingPopup();
		}
	}

	/**
	 * Rebuilds the first tab's pager. Every exit, the exception path included, sets canRefresh
	 * back to true.
	 */
	final void loadViewPageData() {

		try {
			viewPager.removeAllViews();
			View caseHistoryView = tabHost.getTabContentView().getChildAt(0);
			LinearLayout thumbsLayout = (LinearLayout) caseHistoryView
					.findViewById(R.id.case_one_line);
			// The first tab has not inflated its layout yet, so there is nothing to fill.
			if (thumbsLayout == null) {
				canRefresh = true;
				dismissLoadingPopup();
				return;

			}

			pointsLayout.removeAllViews();

			if (thumbsLayout != null) {
				canRefresh=true;
				thumbsLayout.removeView(viewPager);
				thumbsLayout.removeView(pointsLayout);
			}

			if (pageItems != null) {
				pageItems.clear();
				// pageItems becomes a copy of chartLayouts, and a new adapter is set on the pager.
				pageItems.addAll(chartLayouts);
				viewPagerAdapter = new HomePagerAdapter(this);
				viewPager.setAdapter(viewPagerAdapter);
				viewPagerAdapter.notifyDataSetChanged();
			}

			List pointCaseHistoryItems = caseHistoryItems;
			pageCases = new ArrayList();
			// With no pages it returns before the placeholder is hidden and before the pager is
			// reattached.
			if (pageItems.size() == 0) {
				CommonUtils.isChecked = true;
				canRefresh=true;
				dismissLoadingPopup();
				return;
			}

			picChartView = thumbsLayout.findViewById(R.id.pic_chart);
			picChartView.setVisibility(View.GONE);
			dismissLoadingPopup();

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}

			CommonUtils.isChecked = true;
			// Only the first page's thumbnail is loaded here.
			loadThumbnail(
					(ImageView) ((View) pageItems.get(0))
							.findViewById(11),
					0);
			pageTitleText = (TextView) caseHistoryView
					.findViewById(R.id.page_title);
			viewPager.setOnTouchListener(new HomeSwipeTouchListener(this));
			if (pointCaseHistoryItems != null) {
				int caseHistoryItemCount = pointCaseHistoryItems.size();
				pointViews.clear();
				// Null or empty entries are skipped: for items [A, null, B], pageCases is [A, B]
				// and two dots are added, the first blue.
				for (int i = 0; i < caseHistoryItemCount; i++) {
					if (pointCaseHistoryItems.get(i) != null
							&& !"".equals(pointCaseHistoryItems.get(i))) {
						pageCases
								.add((com.lordator.xmlmha.model.CaseHistoryItem) pointCaseHistoryItems
										.get(i));
						TextView pointText = new TextView(this);
						pointViews.add(pointText);
						if (i == 0) {
							pointText.setBackgroundResource(R.drawable.bluedian);
						} else {
							pointText.setBackgroundResource(R.drawable.gray);
						}
						pointsLayout.addView(pointText, pointParams);
					}
				}
				// Child 0 is made blue again, which covers a skipped entry at index 0. With no
				// dots pointText is null and the pager is not reattached.
				TextView pointText = (TextView) pointsLayout.getChildAt(0);

				if (pointText != null) {
					pointText.setBackgroundResource(R.drawable.bluedian);
					pageTitleText.setText(((com.lordator.xmlmha.model.CaseHistoryItem) pageCases
							.get(0)).name);
					currentCase = ((com.lordator.xmlmha.model.CaseHistoryItem) pageCases
							.get(0));
					thumbsLayout.addView(viewPager, viewPagerParams);
					thumbsLayout.addView(pointsLayout, pointsLayoutParams);
				}

				viewPager.setOnPageChangeListener(new ViewPagerPageListener(this));
				Button detailBtn = (Button) caseHistoryView
						.findViewById(R.id.btn_detail);
				detailBtn.setOnClickListener(new HomeViewPageClickListener(this));
				canRefresh=true;
				// The loading dialog is dismissed only on this path.
				CommonUtils.dismissDialog(HomeActivity.this);
				return;
			}
			canRefresh=true;
		} catch (Exception e) {
			canRefresh = true;
			CommonUtils.logError(HomeActivity.class,
					"LoadViewPageData", e);
		}
	}

	/**
	 * Stores the data in shared fields before the start and sets needRefresh, so onResume
	 * refreshes when the user returns.
	 */
	void openCaseChart(String title,
			CaseHistory caseHistoryData) {
		try {
			Intent intent = new Intent(HomeActivity.this,
					CaseHistoryThreeInfoActivity.class);
			currentHistoryData = caseHistoryData;
			caseHistoryType = "2";
			intent.putExtra("titleName", title);
			needRefresh = true;
			startActivity(intent);
			CommonUtils.wakeScreen(this);
			CommonUtils.reenableKeyguard();
		} catch (Exception e) {
			CommonUtils.logError(HomeActivity.class,
					"chartLineActivitySkip", e);
		}
	}

	/**
	 * The image's tag must be null or a SoftReference to a Bitmap; any other type throws
	 * ClassCastException.
	 */
	void loadThumbnail(ImageView imageView, int offset) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		SoftReference ref = (SoftReference) imageView.getTag();
		options.inPurgeable = true;
		options.inJustDecodeBounds = true;
		// Reuse the cached bitmap, otherwise load it in the background
		if (ref != null && ref.get() != null) {
			Bitmap bitmap = (Bitmap) ref.get();
			imageView.setImageBitmap(bitmap);
		} else {
			threadPool.submit(new BitmapLoadRunnable(this, offset, imageView));
		}
	}

	private void startPushService() {
		Intent pushIntent = new Intent("com.dbjtech.myservice");
		// A service is started by an explicit intent only: the action is kept, the app names the package.
		pushIntent.setPackage(getPackageName());
		startService(pushIntent);
	}

	/**
	 * Only calls the superclass; the analytics calls are in onResume and onPause.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
