/*
 * Splash screen that paints a loading bitmap, then either sends the app to the background or
 * starts the launch flow. On the normal path it posts message 1 to LoadingInfoHandler and stores
 * the package's version code, name and package name in the login preferences. When a network is
 * available, it also hands a version URL to VersionCheckTask. checkFirstLaunch picks the guide or
 * home message from the isFirstIn flag. banbengengxin opens a download URL directly on Wi-Fi and
 * otherwise after a confirmation dialog.
 */
package com.lordator.xmlmha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class LoadingInfoActivity extends BaseActivity {

	private LinearLayout lineLayout;

	/**
	 * Read from the boolean extra; the string 1 closes the screen at once, and anything else,
	 * including a missing extra, runs the launch flow.
	 */
	private String launchFlag = "0"; 
	boolean firstInFlag = false; // 标志是否是第一次运行

	String tempTextFirst = "";
	String tempTextSecond = "";

	/**
	 * Message codes posted to LoadingInfoHandler; a delayMillis of 0 queues the chosen message
	 * without waiting.
	 */
	private final int msgHome = 1000;
	private final int msgGuide = 1001;
	private final int msgLogin = 1002;
	private final long delayMillis = 0l;
	private final String loginPrefsName = "login";
	
	Bitmap loadingBitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_info);
		lineLayout = (LinearLayout)findViewById(R.id.line_layout_view);
		
		// Catches Error rather than Exception, so a failed decode such as an OutOfMemoryError
		// leaves the layout without a background instead of ending the screen.
		try {
			loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
	    	BitmapDrawable bd = new BitmapDrawable(loadingBitmap);   	
	    	lineLayout.setBackgroundDrawable(bd);
		} catch (Error e) {
		}

		// Mode 0 is private mode, and this is the same login file that checkFirstLaunch reopens.
		preferences = getSharedPreferences(loginPrefsName, 0);
		editor = preferences.edit();

		try {
			// With no extras, getExtras returns null and the resulting exception falls back to 0.
			// Extras without the key give null, which also fails the check below.
			launchFlag = getIntent().getExtras().getString("boolean");
		} catch (Exception e) {
			launchFlag = "0";
		}
		if ("1".equals(launchFlag)) {
			// 将任务移到后台并结束当前页面
			moveTaskToBack(true);
			finish();
		} else {

			// LoadingInfoHandler runs checkFirstLaunch for what 1.
			messageHandler.sendEmptyMessage(1);

			// 版本控制
			try {
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getPackageName(),
						0);
				versionCode = info.versionCode;
				versionName = info.versionName;
				packageName = info.packageName;

				// Written only when the package lookup succeeds; a NameNotFoundException leaves
				// the stored values as they were.
				editor.putInt("versionCode", versionCode);
				editor.putString("versionName", versionName);
				editor.putString("packageNames", packageName);
				editor.commit();

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			checkVersion();
		}

	}

	String versionUrl;

	private void checkVersion() {
		// Without a network the version check is skipped, and only the handler path runs.
		if (HttpUtil.isNetworkAvailable(this)) {
			// 检查新版本的服务的访问地址
			versionUrl = ("https://store.app.example/version/new/?vid="
					+ CommonUtils.getVersionCode(this) + "&signature=" + BaseActivity.signature)
					.trim();

			new VersionCheckTask(LoadingInfoActivity.this).execute(versionUrl);
		}
	}

	public void banbengengxin(String url) {
		Log.e("LoadingInfoActivity", "LoadingInfoActivity.this________进行中banbengengxin()");
		if (HttpUtil.isWifiConnected(this)) {
			openDownloadUrl(url);
		} else {
			showNonWifiDialog(url);
		}
	}

	private void showNonWifiDialog(String url) {
		CustomDialog nonWifi = new CustomDialog(
				"您正在使用非wifi网络，会产生流量费用，是否继续？", this,
				"网络提示", 0, this, "openDownloadUrl", null, url, null);
		nonWifi.showDialog();
	}

	private void openDownloadUrl(final String downloadUrl){
		// Resetting isFirstIn to true makes the next checkFirstLaunch choose the guide message,
		// and shuoming is reset to 0 with it. Both are committed before the URL is opened.
		editor.putString("shuoming", "0");
		editor.putBoolean("isFirstIn", true);
		editor.commit();
		// The project preference file is named by the user's projectId attribute, and its
		// XMLDisease entry is overwritten with a fixed timestamp string.
		SharedPreferences projectPreferences = getSharedPreferences(CommonUtils.getUserAttribute(this, "projectId")+ "", Context.MODE_PRIVATE);
		projectPreferences.edit().putString("XMLDisease", "2011-01-30 11:51:36").commit();
		
		Intent itent=new Intent(); 
		itent.setAction("android.intent.action.VIEW"); 
		Uri content_url=Uri.parse(downloadUrl);
		itent.setData(content_url); 
		startActivity(itent);
	}

	/** 第一次运行跳转开机画面 */
	final void checkFirstLaunch() {
		// isFirstIn defaults to true, so a device that has never stored the flag is sent to the
		// guide.
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		firstInFlag = preferences.getBoolean("isFirstIn", true);
		if (firstInFlag) {
			messageHandler.sendEmptyMessageDelayed(msgGuide, delayMillis);
		} else {
			messageHandler.sendEmptyMessageDelayed(msgHome, delayMillis);
		}
	}

	/**
	 * 开机画面
	 * 
	 */
	protected void openGuide() {
		Intent intent = new Intent(LoadingInfoActivity.this, GuideActivity.class);

		startActivity(intent);
		this.finish();
	}
	
	/**
	 * 登录画面
	 * 
	 */
	protected void openLogin() {
		Intent intent = new Intent(LoadingInfoActivity.this, LoginActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Field initializers run before onCreate, so the handler already exists when onCreate posts to
	 * it.
	 */
	Handler messageHandler = new LoadingInfoHandler(this);
	
	/**
	 * 当activity可见时，该方法会被调用,友盟分析
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    MobclickAgent.onResume(getApplicationContext());
	}

	/**
	 * 当activity失去焦点时，该方法会被调用
	 */
	@Override
	protected void onPause() {
	    super.onPause();
	    
	    MobclickAgent.onPause(getApplicationContext());
	}

	/**
	 * 当activity被onPause()以后，该方法会被调用
	 */
	@Override
	protected void onStop() {
	    super.onStop();
	}

	/**
	 * activity被销毁前会被调用
	 */
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    
	    // The bitmap is null when decoding failed in onCreate.
	    if (loadingBitmap != null){
		    loadingBitmap.recycle();
		}
	}
	
}
