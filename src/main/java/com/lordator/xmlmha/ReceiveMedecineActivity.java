/*
 * Shows a received-medicine page in a WebView, using the "imageUrl" extra resolved through
 * HttpUtil. The title bar's right button reloads that same resolved address.
 */
package com.lordator.xmlmha;

import android.os.Bundle;
import android.webkit.WebView;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

public class ReceiveMedecineActivity extends BaseActivity {
	WebView webView;
	String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_medecine);
		// The right button is enabled here, and onTitleRightClick reloads the page.
		initTitleBarWithRight("", false, ReceiveMedecineActivity.this, "", true);
		initWebView();
	}
    
	/* 重新加载页面 */
	@Override
	public void onTitleRightClick() {
		// Reuses the stored resolved URL; does nothing if initWebView failed before webView was
		// assigned.
		if (webView!=null) {
			webView.loadUrl(imageUrl);
		}
	}
	/**
	 * 全局变量的初始化
	 */
	private void initWebView(){
		try {
			// Resolved once and kept, so later reloads use the same address.
			imageUrl = HttpUtil.resolveUrl(getIntent().getStringExtra("imageUrl"));
			webView = (WebView) findViewById(R.id.web_view_load);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(imageUrl);
			webView.setWebViewClient(new ReceiveMedecineWebViewClient(ReceiveMedecineActivity.this));
		} catch (Exception e) {
			CommonUtils.logError(ReceiveMedecineActivity.class, "initWebView", e);
		}
	}
	
}
