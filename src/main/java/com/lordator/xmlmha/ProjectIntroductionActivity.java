/*
 * Shows a project introduction page in a WebView, loaded from the "url" intent extra. The title
 * bar is shown and initialised only when the screen is opened from the mail-info flow.
 */
package com.lordator.xmlmha;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

public class ProjectIntroductionActivity extends BaseActivity {
	WebView webView;
	String url;
	boolean fromMailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_introduction);
		url = getIntent().getStringExtra("url");
		fromMailInfo = getIntent().getBooleanExtra("isFromMailInfoProgress",false);
		// When the flag is false, the title bar stays hidden and initTitleBar is never called.
		if (fromMailInfo) {
			findViewById(R.id.title_item).setVisibility(View.VISIBLE);
			initTitleBar("",true,ProjectIntroductionActivity.this);
		} else {
			findViewById(R.id.title_item).setVisibility(View.GONE);
		}
		initWebView();
	}
    
	/**
	 * 全局变量的初始化
	 */
	private void initWebView(){
		try {
			webView = (WebView) findViewById(R.id.web_view);
			webView.getSettings().setJavaScriptEnabled(true);
			// The loading dialog is shown before the page load starts, and the
			// ProjectWebViewClient is attached right after loadUrl is called.
			CommonUtils.showLoadingDialog(ProjectIntroductionActivity.this, R.string.load_data, false);
			webView.loadUrl(HttpUtil.resolveUrl(url));
			webView.setWebViewClient(new ProjectWebViewClient(ProjectIntroductionActivity.this));
		} catch (Exception e) {
			CommonUtils.logError(ProjectIntroductionActivity.class, "init", e);
		}
	}
	
}
