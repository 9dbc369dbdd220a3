/*
 * Shows the preparation-materials screen. A WebView with JavaScript enabled loads a fixed page
 * through HttpUtil.resolveUrl. The keep button is bound to a JoinClickListener, which shares one
 * JoinToManager with the JoinCallback registered as that manager's listener.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

public class PrePareInfoActivity extends BaseActivity {
	int expressMode;
	String dataType;
	WebView webView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_pare_info);
		dataType = getIntent().getStringExtra("dataType");
		expressMode = getIntent().getIntExtra("expressMode", 0);
		initViews();
		initTitleBar("准备资料",true,PrePareInfoActivity.this);
	}
    
	/**
	 * 全局变量的初始化
	 */
	private void initViews(){
		try {
			webView = (WebView) findViewById(R.id.web_view);
			webView.getSettings().setJavaScriptEnabled(true);
			// The address passes through HttpUtil.resolveUrl before loading, as in the other web
			// screens.
			webView.loadUrl(HttpUtil.resolveUrl("http://info.example/phone/html/index.html?id=2"));
			
			Button btnKeep = (Button) findViewById(R.id.btn_keep);
			// A single manager instance is passed to the click listener and also given the
			// callback, so both work on the same object.
			JoinToManager joinToManager = new JoinToManager(PrePareInfoActivity.this);
			JoinClickListener click = new JoinClickListener(PrePareInfoActivity.this,joinToManager);
			btnKeep.setOnClickListener(click);
			joinToManager.setListener(new JoinCallback(PrePareInfoActivity.this));
		} catch (Exception e) {
			CommonUtils.logError(PrePareInfoActivity.class, "init", e);
		}
	}
	
	@Override
	public void initTitleBar(String title,boolean isFirstPage, Activity activity) {
		super.initTitleBar(title, isFirstPage, activity);
	}

}
