/*
 * Runs the question-and-answer chat screen. Sending a question stores the send time in preferences
 * and in QuestionDao, starts a SubmitQuestionTask, adds the message to the list at once, and posts
 * sendSuccessWhat to QuestionsHandler. The refresh button, pull-to-refresh and onResume (when
 * "activity_flag" is 1) clear questionItems and post refreshWhat. A receiver for
 * "questionsBroadcast" is registered in onCreate and unregistered in onDestroy.
 */
package com.lordator.xmlmha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.db.QuestionDao;
import com.lordator.xmlmha.model.QaMessage;
import com.lordator.xmlmha.model.LocalQuestion;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.UserValueHolder;
import com.lordator.xmlmha.view.PullListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuestionsActivity extends BaseActivity implements View.OnClickListener {
	EditText inputEditText;
	PullListView listView ;
	private String currentText;
	private Button sendButton;
	private TextView titleView;
	private ImageButton backButton;
	
	private boolean sending;
	/**
	 * Static, so the value is shared by all instances; onCreate resets it to false each time.
	 */
	static boolean skipLoading;
	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public String getCurrentText() {
		return currentText;
	}

	public void setCurrentText(String currentText) {
		this.currentText = currentText;
	}
	
	int pendingCount;
	int pendingIndex;
	List pendingList;
	Toast toast;//吐司，用于提示错误信息
	List questionList;
	Message message;
	ProgressDialog progressDialog;
	QuestionsAdapter adapter;
	InputMethodManager inputMethodManager;

	String lastUpdateTime = "2011-01-30 11:51:36";

	/**
	 * This value, sendSuccessWhat and loadMoreWhat are the message codes this activity posts to
	 * handler.
	 */
	int refreshWhat = 211;

	String flagValue = "1";
	List questionItems;
	int pageIndex = 1;
	QuestionDao questionDao;
	String pendingText = null;
	String requestUrl ; //请求URL
	Handler handler = new QuestionsHandler(this);
	private QuestionsClearReceiver receiver;
	private Button refreshButton;
	int sendSuccessWhat = 0x209;
	private int loadMoreWhat = 222;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_questions);
		// Reset on every create, because the static value would otherwise carry over from an
		// earlier instance.
		skipLoading = false;
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		progressDialog = new ProgressDialog(this);
		questionDao = new QuestionDao(getApplicationContext());

		/*控件初始化*/
		initViews();
		
		/*绑定控件事件*/
		bindListeners();
		
		/*初始化适配器*/
		initAdapter();
		
		// Must stay paired with unregisterReceiver in onDestroy.
		receiver = new QuestionsClearReceiver(QuestionsActivity.this);
		IntentFilter filter = new IntentFilter("questionsBroadcast");
		registerReceiver(receiver, filter);
		
		listView.setonRefreshListener(new QuestionsRefreshListener(QuestionsActivity.this));
	}
    
	/**
	 * 全局变量的初始化
	 */
	private void initViews(){
		inputEditText = (EditText) findViewById(R.id.user_about_dialog_input);
		listView = (PullListView) findViewById(R.id.home_questions_list);
		sendButton = (Button) findViewById(R.id.user_about_dialog_is_send);
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.wenda);
		titleView.setVisibility(View.VISIBLE);
		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable backDraw = getResources().getDrawable(R.drawable.back);
		backDraw.setBounds(0, 0, backDraw.getMinimumWidth(), backDraw.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable refreshDraw = getResources().getDrawable(R.drawable.shuaxin);
		refreshDraw.setBounds(0, 0, refreshDraw.getMinimumWidth(), refreshDraw.getMinimumHeight());
		refreshButton.setCompoundDrawables(refreshDraw, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);
		questionItems = new ArrayList();
	}
	
	private void bindListeners(){
		sendButton.setOnClickListener(QuestionsActivity.this);
		refreshButton.setOnClickListener(QuestionsActivity.this);
		backButton.setOnClickListener(QuestionsActivity.this);
		listView.setOnItemClickListener(new ItemClickListener2(QuestionsActivity.this));
	}
	/**
	 * Hides the soft keyboard for touches that reach the activity, meaning those not consumed by a
	 * child view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
		}

		if (getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}

	private void initAdapter() {
		adapter = new QuestionsAdapter(this,QuestionsActivity.this, questionItems);
		listView.setAdapter(adapter);
	}
	
	/*返回*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {

		// Back starts LoadingInfoActivity with extra "boolean" set to "1" and returns true, which
		// consumes the key, so the default back handling does not finish this activity.
		case KeyEvent.KEYCODE_BACK:
			Intent home = new Intent(getApplicationContext(),LoadingInfoActivity.class);
			Bundle bu = new Bundle();
			bu.putString("boolean", "1");
			home.putExtras(bu);
			startActivity(home);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}

	/*发送问题、返回与刷新*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.user_about_dialog_is_send:
			String text = inputEditText.getText().toString();
			setCurrentText(text);
			// Only an empty string is rejected; text made only of spaces still passes this length
			// check.
			if (text.length()>0) {
				String disease = getCurrentTime();
				// The preference file name is the projectId attribute followed by "LASTQUST", and
				// the send time is stored under "QusetDisease".
				SharedPreferences sp = getSharedPreferences(CommonUtils.getUserAttribute(QuestionsActivity.this, "projectId")+"LASTQUST", 0);
				sp.edit().putString("QusetDisease", disease).commit();
				UserValueHolder.setCurrentKey(disease);
				LocalQuestion question = new LocalQuestion();
				question.setContent(UserValueHolder.getCurrentKey());
				// The table is cleared before the insert, so it holds only the latest send time.
				questionDao.deleteAll();
				questionDao.insert(question);
				QaMessage m = new QaMessage();
				m.setCreateUserId(CommonUtils.getUserId(QuestionsActivity.this));
				m.setContent(text);
				m.setCreateDate(getCurrentTime());
				m.setQaType("1");

				inputEditText.setText("");
				
				requestUrl = ApiConfig.appendCommonParams("http://patient-api.example/QA/Add/");
				Log.e("问答 发送~~~~~~~~~~~~~~~~~~~~~~~~~~", requestUrl+"");
				// The task starts before the message is added to the list, and sendSuccessWhat is
				// posted straight away, without waiting for the server reply.
				new SubmitQuestionTask(QuestionsActivity.this).execute(m);
				questionItems.add(m);
				// 隐藏软键盘
				if (getCurrentFocus() != null) {
					if (getCurrentFocus().getWindowToken() != null) {
						inputMethodManager.hideSoftInputFromWindow(
								QuestionsActivity.this.getCurrentFocus()
										.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				
				Log.i("111111111111111111111", requestUrl + "");
				message = new Message();
				message.what = sendSuccessWhat;
				handler.sendMessage(message);
			} else {
				// A duration of 0 equals Toast.LENGTH_SHORT.
				toast = Toast.makeText(QuestionsActivity.this,"请填写完整信息", 0);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.home_case_history_three_btn_back:
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(
							QuestionsActivity.this.getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			sendBroadcast(new Intent("home_case_history"));
			pageIndex = 1;
			// The screen finishes only when it was launched with activity_flag 1; otherwise this
			// button just broadcasts and resets the page.
			if ( getIntent().getIntExtra("activity_flag", -1) == 1) {
				finish();
				
			}
			
			break;
		case R.id.home_case_history_three_btn_refresh:
			pageIndex = 1;
			// Clearing the list first means the refresh message starts from an empty list at page
			// 1.
			questionItems.clear();
			message = new Message();
			message.what = refreshWhat;
			handler.sendMessage(message);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and the DAO closed before the super call, and the dialog is
		// cancelled only if it is still showing.
		unregisterReceiver(receiver);
		questionDao.close();
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		System.gc();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		/*activity_flag 等于1时需刷新数据*/
		if (getIntent().getIntExtra("activity_flag", -1) == 1) {
			questionItems.clear();
			message = new Message();
			message.what = refreshWhat;
			handler.sendMessage(message);
		}
		
		MobclickAgent.onResume(getApplicationContext());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
