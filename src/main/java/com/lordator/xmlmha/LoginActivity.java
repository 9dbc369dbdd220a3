/*
 * Runs the login screen. A login can start in three ways: the password field's editor action, the
 * login button, or automatically at creation when the "login" preferences hold "login24" as "true"
 * and a stored createTime less than a day from now. login() checks the network. When it is up,
 * login() sends the credentials through loginRunnable on a new thread. When it is down, it
 * compares them with the stored name and password and opens HomeActivity on a match. The fields
 * preferences, editor, instructionText, loginPassword and loginFlag are assigned here but declared
 * outside this class.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.umeng.analytics.MobclickAgent;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
	private LinearLayout loginLayout;

	private EditText usernameEdit;
	private EditText passwordEdit;
	private TextView newUserText, forgetPasswordText, testUrlText;

	/**
	 * Rebuilt on every online login() call and handed to the background request through this
	 * activity.
	 */
	List requestParams;
	/**
	 * lastLoginTime keeps its initial value only until auto-login replaces it with the stored
	 * createTime.
	 */
	String requestUrl = null, loginName = "", password, lastLoginTime = "2001-01-01 00:00:00";
	String password_other;
	/**
	 * Never changed in this class, so initViews always takes the branch that hides the test label.
	 */
	boolean hideTestUrl = true;

	/**
	 * Kept as a field so onDestroy can detach and recycle the bitmap.
	 */
	private Bitmap backgroundBitmap;
	private Drawable backgroundDrawable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();
        bindListeners();
    }

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onResume() {
		// Runs after onCreate, so preferences is already set by initViews; the current
		// instructionText is the fallback when "shuoming" is absent.
		instructionText = preferences.getString("shuoming", instructionText);
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
	
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.LinearLayout_ll1);
		// If decoding the large background runs out of memory, the error is swallowed and the
		// layout keeps its default background.
		try {
			backgroundBitmap = readBitmap(this, R.drawable.login_bg);
			backgroundDrawable = new BitmapDrawable(backgroundBitmap);
			rootLayout.setBackgroundDrawable(backgroundDrawable);
		} catch (OutOfMemoryError oom) {
		}
		
		loginLayout = (LinearLayout) findViewById(R.id.LoginActivity_ll2);
        loginLayout.getLayoutParams();

        usernameEdit = (EditText) findViewById(R.id.login_et_username);
        CommonUtils.hideKeyboardOnScroll(this, usernameEdit);
        passwordEdit = (EditText) findViewById(R.id.login_et_password);
        
        // Applies the plain input checks before logging in; returning false leaves the editor's
        // default action handling in place.
        passwordEdit.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (checkInput()) {
					login();
				}
				return false;
			}
        });

        loginButton = (Button) findViewById(R.id.btn_login);
        newUserText = (TextView) findViewById(R.id.tv_newuser);
        forgetPasswordText = (TextView) findViewById(R.id.tv_wjmm);
        testUrlText = (TextView) findViewById(R.id.tv_booleanURL);

        if (hideTestUrl) {
        	// 不显示
        	testUrlText.setVisibility(View.GONE);
        } else {
        	testUrlText.setText("测试");
        	testUrlText.setVisibility(View.VISIBLE);
        }

        // Must be assigned before the auto-login block below and before onResume reads it.
        preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = preferences.edit();

		instructionText = preferences.getString("shuoming", "0");
		// The fallbacks for name and password are the edit fields' contents, which are normally
		// empty right after inflation.
		if (preferences.getString("login24", "false").equals("true")) {
			if (preferences != null) {
				loginName = preferences.getString("strloginname", usernameEdit.getText().toString());
				password = preferences.getString("strpassword", passwordEdit.getText().toString());
				// If createTime was never saved, it defaults to the current time, so the one-day
				// check passes and login() runs.
				lastLoginTime = preferences.getString("createTime", getCurrentTime());
				try {
					if (this.isWithinOneDay(getCurrentTime(), lastLoginTime)) {
						login();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    }

    private void bindListeners() {
		loginButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		newUserText.setOnClickListener(this);
	}

    /**
     * Parses both strings with the same pattern and truncates their millisecond difference to
     * whole days by integer division. Math.abs makes the argument order irrelevant. For example,
     * 86,399,999 ms gives 0 and returns true, while 86,400,000 ms gives 1 and returns false. Any
     * gap under 24 hours in either direction counts.
     */
    public boolean isWithinOneDay(String strEnd, String strBegin) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date1 = null;
		Date date2 = null;
		try {
			date1 = df.parse(strEnd);
			date2 = df.parse(strBegin);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long diff = (date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24);
		return Math.abs(diff) < 1 ? true : false;
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish this screen. It opens LoadingInfoActivity with extra "boolean" set
		// to "1" and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(LoginActivity.this.getApplicationContext(), LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
        	preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        	
        	// When a name is stored and the typed text has the same length, a candidate is built
        	// from the first three typed characters, the "strloginnamecopy" value and the last
        	// three typed characters. For an 11-character name, the candidate uses typed indices
        	// 0–2 and 8–10. If it equals the stored name, the stored name is sent; otherwise the
        	// text exactly as typed is sent.
        	if (!(preferences.getString("strloginname", null) == null)) {
        		// 输入与本地保存的（中间隐藏的）登录名一致时，使用本地保存的登录名
        		if (usernameEdit.getText().toString().length() == preferences.getString("strloginname", null).length()) {
        			String strlogin1 = usernameEdit.getText().toString().substring(0, 3);
        			String strlogin2 = usernameEdit.getText().toString().substring(preferences.getString("strloginname", null).length() - 3);
        			String usernameEdit_other = strlogin1 + preferences.getString("strloginnamecopy", null) + strlogin2;
        			if (preferences.getString("strloginname", null).equals(usernameEdit_other)){
        				loginName = preferences.getString("strloginname", usernameEdit.getText().toString());
        			}else {
        				loginName = usernameEdit.getText().toString();
        			}
        		}else {
        			loginName = usernameEdit.getText().toString();
        		}
        	}else {
        		loginName = usernameEdit.getText().toString();
        	}
        
        	password = passwordEdit.getText().toString();
        	
            // Disabled while validating. Each rejection re-enables it, and login() re-enables it
            // when it returns.
            loginButton.setClickable(false);
            if (loginName == null || loginName.equals("")) {
    			CommonUtils.showToast(getApplicationContext(), "请输入用户名！");
    			loginButton.setClickable(true);
    		} else if (password == null || password.equals("")) {
    			CommonUtils.showToast(getApplicationContext(), "请输入密码！");
    			loginButton.setClickable(true);
    		} else if (password.contains(" ") || password.contains(" ")) {
    			CommonUtils.showToast(getApplicationContext(), "密码不能有空格！");
                loginButton.setClickable(true);
    		} else {
    			login();
    		}
			break;
        case R.id.tv_wjmm:
            startActivity(new Intent(this, ForgetPasswordActivity.class));
            break;
        case R.id.tv_newuser:
            startActivity(new Intent(this, RegisterActivity.class));
            break;
        }
    }
    
    /**
     * Repeats the button's checks but takes the username exactly as typed, without reconciling it
     * against the stored name. It returns false after showing the first failing toast.
     */
    final boolean checkInput() {
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		loginName = usernameEdit.getText().toString();
    	password = passwordEdit.getText().toString();
    	
        
        loginButton.setClickable(false);
        if (loginName == null || loginName.equals("")) {
			CommonUtils.showToast(getApplicationContext(), "请输入用户名！");
			loginButton.setClickable(true);
			return false;
		} 
		if (password == null || password.equals("")) {
			CommonUtils.showToast(getApplicationContext(), "请输入密码！");
			loginButton.setClickable(true);
			return false;
		} 
		if (password.contains(" ") || password.contains(" ")) {
			CommonUtils.showToast(getApplicationContext(), "密码不能有空格！");
            loginButton.setClickable(true);
			return false;
		}
		
		return true;
	}
    
    /**
     * On the online path, the button is re-enabled as soon as the thread starts, not when the
     * request finishes.
     */
    final void login() {
		// Copies the password into loginPassword before either path runs, so it is set even when
		// the offline comparison fails.
		loginPassword = password;
		boolean networkAvailable = HttpUtil.checkNetworkAndToast(this);
		if (networkAvailable) {
			CommonUtils.showLoadingDialog(this, R.string.login_message, false);

			// The request parameters are the common parameters from ApiConfig plus loginname,
			// password and loginType "0".
			requestParams = ApiConfig.buildCommonParams();
			requestParams.add(new BasicNameValuePair("loginname", loginName));
			requestParams.add(new BasicNameValuePair("password", password));
			requestParams.add(new BasicNameValuePair("loginType", "0"));

			requestUrl = "http://login.example/User/Login/";
			
			new Thread(loginRunnable).start();
        } else {
        	// Offline login needs an exact match of both the name and the password with the stored
        	// strloginname and strpassword. On a mismatch nothing happens and no message is shown.
        	if(loginName.equals(preferences.getString("strloginname", null)) && password.equals(preferences.getString("strpassword", null))){
        		// 离线登录：与本地保存的账号和密码比对
    			loginFlag = "1";
    			startActivity(new Intent(LoginActivity.this, HomeActivity.class));
    			finish();
        	}
		}
        
        loginButton.setClickable(true);
	}
    
    /**
     * Created once per activity instance and given this activity as its argument; every online
     * login starts a new thread on this same object.
     */
    private Runnable loginRunnable = new LoginRunnable(this);


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The drawable is detached from the layout first, so the view does not keep a reference to
		// the bitmap that is recycled next.
		if (rootLayout != null){
			rootLayout.setBackgroundDrawable(null);
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}	
	}
	/**
	 * Package-private and declared after the methods; it is assigned in initViews before
	 * bindListeners attaches the click listener.
	 */
	Button loginButton;
}
