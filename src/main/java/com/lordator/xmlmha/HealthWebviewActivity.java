/*
 * Shows one tip's content in a WebView by inserting the Content extra into an HTML template
 * bundled in assets. onCreate reads the Content, Title and ID extras, finds the views, binds the
 * back, reload and touch listeners, then builds and loads the page.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class HealthWebviewActivity extends BaseActivity {
	private Button backButton;
	private Button refreshButton;
	
	private String tipId;
	private String title;
	private String content;
	/**
	 * Asset name of the HTML template, set in the constructor.
	 */
	private String templateFile;
	WebView webView;
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public HealthWebviewActivity() {
		templateFile = "3.html";
	}
	
	/**
	 * initViews must run before bindListeners and loadContent, which both use the views it finds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_health_webview);
		Intent intent = this.getIntent();
		setContent(intent.getStringExtra("Content"));
		title = intent.getStringExtra("Title");
		tipId = intent.getStringExtra("ID");
		Log.e("contentString___HTML内容", (new StringBuilder(
				String.valueOf(getContent()))).toString());
		Log.e("ID", (new StringBuilder(
				String.valueOf(tipId))).toString());
		initViews();
		bindListeners();
		loadContent();
		super.onCreate(savedInstanceState);
	}
	private void initViews() {
		backButton = (Button) findViewById(R.id.home_hospitai_webview_btn_back);
		refreshButton = (Button) findViewById(R.id.home_hospitai_webview_refresh);
		webView = (WebView) findViewById(R.id.home_hospitai_webviewid);
		
	}
	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
	 * failure is printed and an empty string is returned.
	 */
	public String readAssetText(String filename) {
		String data = "";
		try {
			InputStream stream = getResources().getAssets().open(
					filename);
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			data = EncodingUtils.getString(buffer, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		} 

		return data;
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		refreshButton.setOnClickListener(new ReloadClickListener(this));
		webView.setOnTouchListener(new NoOpTouchListener(this));
	}

	private void loadContent() {
		webView.getSettings().setDefaultTextEncodingName("gbk");
		// Every '9' character in the template is replaced by the content, or removed when the
		// content is null.
		String sb = readAssetText(templateFile).replace("9", getContent() == null ? "" : getContent());
		// With a null base URL the page is built from the string alone; JavaScript is enabled
		// after this load call, and background colour 0 is fully transparent.
		webView.loadDataWithBaseURL(null, sb, "text/html", "utf-8", null);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setSaveEnabled(true);
		webView.setBackgroundColor(0);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
