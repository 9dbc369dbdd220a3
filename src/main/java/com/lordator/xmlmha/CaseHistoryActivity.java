/*
 * Shows a grid of case histories followed by two fixed reminder tiles, and refreshes that data
 * from the server on demand. onCreate registers myInfoReceiver, then builds the title bar and
 * grid, then wires the two buttons. loadCases turns caseHistories into the grid's adapter. The
 * refresh button checks the network, builds requestUrl with project, user and lastdate parameters,
 * runs refreshTask on a new thread and starts a sync. onResume posts message 8 to refreshHandler
 * each time the screen comes back, and onDestroy drops the receiver that onCreate registered.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.IntHolder;
import com.lordator.xmlmha.util.UserIdHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CaseHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private TextView titleView;
	private Button refreshButton;

	private GridView gridView;

	/**
	 * Raw list that initViews resets to a new empty list on each onCreate.
	 */
	private List pendingList;

	List<CaseHistory> displayList = null;

	CaseHistory historyData;

	/**
	 * Created once per activity, but each refresh tap starts it on a new Thread, so two quick taps
	 * run it twice at the same time.
	 */
	private Runnable refreshTask = new XmlLoadRunnable(this);

	/**
	 * Rebuilt from scratch by refreshData before refreshTask's thread starts.
	 */
	String requestUrl;

	/**
	 * Set back to 0 in initViews and at the start of every refresh.
	 */
	int refreshCount = 0;
	static boolean fromTemplateThree;

	CaseLoader caseLoader;

	List<CaseRecord> caseList;

	/**
	 * Listens for "case_history_initData", which DataPullThread sends when it syncs for this screen.
	 */
	BroadcastReceiver myInfoReceiver = new CaseHistoryDataReceiver(this);

	Handler refreshHandler = new CaseHistoryHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("CaseHistoryActivity", "1onCreate");
		setContentView(R.layout.home_case_history);
		caseLoader = new CaseLoader(this);
		registerReceivers();
		// The dialog shown here is dismissed at the end of bindListeners, so it covers only the
		// view setup inside onCreate.
		CommonUtils.showLoadingDialog(this, R.string.refresh_message, false);
		initViews();
		bindListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("CaseHistoryActivity", "2-0onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("CaseHistoryActivity", "2-1onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, including the first one after onCreate, so the handler's case 8
		// also runs when the user comes back from another screen.
		refreshHandler.sendEmptyMessage(8);
		MobclickAgent.onResume(this.getApplicationContext());
		Log.i("CaseHistoryActivity", "3onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
		Log.i("CaseHistoryActivity", "4onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("CaseHistoryActivity", "5onStop");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myInfoReceiver);
		super.onDestroy();
		Log.i("CaseHistoryActivity", "6onDestroy");
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("case_history_initData");
		// Registered in onCreate; onDestroy unregisters it.
		registerReceiver(myInfoReceiver, filter);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.wodebingli);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.btn_back);
		Drawable drawableBack = getResources().getDrawable(R.drawable.shezhi);
		drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),
				drawableBack.getMinimumHeight());
		backButton.setCompoundDrawables(drawableBack, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		findViewById(R.id.home_case_history_three_btn_back).setVisibility(View.GONE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawableRefresh = getResources().getDrawable(R.drawable.shuaxin);
		drawableRefresh.setBounds(0, 0, drawableRefresh.getMinimumWidth(),
				drawableRefresh.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawableRefresh, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		gridView = (GridView) findViewById(R.id.home_case_history_grid_view);
		gridView.setGravity(Gravity.CENTER);

		refreshCount = 0;
		pendingList = new ArrayList();
	}

	final void loadCases() {
		displayList = null;
		displayList = new ArrayList();
		// When caseHistories is null, no tiles are added and the grid keeps whatever adapter it
		// already had.
		if (null != caseHistories) {
			displayList.addAll(caseHistories);
			CaseHistory medicineItem = new CaseHistory();
			medicineItem.setId("用药提醒");
			medicineItem.setName("用药提醒");
			medicineItem.setImageUrl("用药提醒");

			// Both tiles are inserted at index caseHistories.size(), so the second insert pushes
			// the first one right. With 3 cases, medicine goes to index 3, then follow takes index
			// 3 and medicine moves to 4, giving 5 items in the order cases, follow, medicine.
			displayList.add(caseHistories.size(), medicineItem);
			
			CaseHistory followItem = new CaseHistory();
			followItem.setId("随访提醒");
			followItem.setName("随访提醒");
			followItem.setImageUrl("随访提醒");
			displayList.add(caseHistories.size(), followItem);
			int listSize = displayList.size();
			if (listSize != 0 && listSize > 0) {
				CaseHistoryAdapter adapter = new CaseHistoryAdapter(this,
						displayList, this);
				gridView.setAdapter(adapter);
				gridView.setSelector(R.color.Transparent);
				gridView.setOnItemClickListener(new CaseHistoryItemClickListener(this));
			}
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		CommonUtils.dismissDialog(this);
	}

	public void setTopDrawable(
			TextView textView, Drawable drawable) {
		// Resource size is the default and stays in effect for values above 1920.
		int drawableSize = getResources().getDimensionPixelSize(
				R.dimen.CaseHistoryActivity_drawable_size);

		// Boundaries are inclusive at the top of each range: 800 gives a fixed 100 px, while 801
		// and 1080 both fall back to the dimension resource.
		if (IntHolder.value <= 800) {
			drawableSize = 100;
		}

		if (IntHolder.value <= 960 && IntHolder.value > 800) {
			drawableSize = getResources().getDimensionPixelSize(
					R.dimen.CaseHistoryActivity_drawable_size);

		}

		if (IntHolder.value <= 1280 && IntHolder.value > 960) {
			drawableSize = getResources().getDimensionPixelSize(
					R.dimen.CaseHistoryActivity_drawable_size);

		}

		if (IntHolder.value <= 1920 && IntHolder.value > 1280) {
			drawableSize = getResources().getDimensionPixelSize(
					R.dimen.CaseHistoryActivity_drawable_size);
		}

		// Square bounds make the icon above the text drawableSize wide and high, whatever the
		// drawable's intrinsic size.
		drawable.setBounds(0, 0, drawableSize, drawableSize);
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back opens LoadingInfoActivity with extra "boolean" = "1" and returns true, which
		// consumes the key. This activity is therefore not finished by the default back handling
		// and stays under the new one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),
					LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The back button sends a broadcast instead of calling finish, so leaving this screen
			// depends on whoever receives "home_case_history_verification_lfsmha".
			sendBroadcast(new Intent("home_case_history_verification_lfsmha"));
			break;
		case R.id.home_case_history_three_btn_refresh:
			refreshData();
			break;
		}
	}

	private void refreshData() {

		// With no network, the method returns before the dialog is shown and before refreshCount
		// or requestUrl change.
		boolean isNetworkAvailable = HttpUtil.checkNetworkAndToast(this);
		if (!isNetworkAvailable) {
			return;
		}
		refreshCount = 0;
		CommonUtils.showLoadingDialog(this, R.string.refresh_message, false);

		// The current time is stored in UserIdHolder and read back just below as the lastdate
		// value.
		UserIdHolder.setUserId(getCurrentTime());

		requestUrl = ApiConfig
				.appendCommonParams("http://api.example/Common/GetProjectXML/");
		// Spaces in the stored time are replaced with '+' so the query string carries no raw
		// space. For example, "a b" is sent as "a+b".
		requestUrl = requestUrl + "&projectid="
				+ CommonUtils.getUserAttribute(this, "projectId") + "&userid="
				+ CommonUtils.getUserId(this) + "&lastdate="
				+ UserIdHolder.getUserId().replace(' ', '+');
		// The thread starts only after requestUrl is fully assembled, and then the sync is started
		// with HomeActivity's class name.
		new Thread(refreshTask).start();
		HttpUtil.startSync(this, HomeActivity.class.getName());
	}
}
