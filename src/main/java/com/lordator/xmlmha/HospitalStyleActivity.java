/*
 * Shows a bundled HTML page (index3.html from assets) in a WebView on a transparent background,
 * with GBK as the default text encoding. The title bar's back button sends a broadcast rather than
 * finishing, and the hardware back key opens LoadingInfoActivity. onResume and onPause forward to
 * MobclickAgent in matching pairs.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * [医院风采]
 */
public class HospitalStyleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so every instance loads the same asset page.
     */
    private static String styleUrl = "file:///android_asset/index3.html";// 本地路径
    private TextView titleText;
    private WebView webView;
    private ImageButton backButton;
    private Button refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_hospital_style);
        initViews();
        setListeners();
        loadStylePage();
    }

    /**
     * [初始化控件]
     */
    private void initViews() {
        titleText = (TextView) this.findViewById(R.id.title_font);
        titleText.setText(R.string.yiyuanfengcai);
        titleText.setVisibility(View.VISIBLE);
        backButton = (ImageButton) this.findViewById(R.id.home_case_history_three_btn_back);
        Drawable drawable = getResources().getDrawable(R.drawable.shezhi);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(
        ), drawable.getMinimumHeight());
        backButton.setVisibility(View.VISIBLE);
        refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        Drawable drawable1 = getResources().getDrawable(R.drawable.shuaxin);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(
        ), drawable1.getMinimumHeight());
        // setCompoundDrawables draws using the drawable's current bounds, so those bounds are set
        // first from its minimum size.
        refreshButton.setCompoundDrawables(drawable1, null, null, null);
        // Hidden at start, so the refresh branch in onClick only runs if this button is made
        // visible elsewhere.
        refreshButton.setVisibility(View.INVISIBLE);
        webView = (WebView) findViewById(R.id.webview);
    }

    /**
     * [为控件添加事件]
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // Touches on the page are handled by HospitalStyleTouchListener, which holds this
        // activity.
        webView.setOnTouchListener(new HospitalStyleTouchListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回跳转到loadingInfo界面
            Intent i = new Intent(getApplicationContext(), LoadingInfoActivity.class);

            Bundle b = new Bundle();
            b.putString("boolean", "1");
            i.putExtras(b);
            startActivity(i);

            // The back key is consumed, so this activity is not finished and stays under
            // LoadingInfoActivity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_case_history_three_btn_back:
                // The title-bar back button only broadcasts this action and leaves the activity
                // open.
                sendBroadcast(new Intent("home_case_history_verification_lfsmha"));
                break;
            case R.id.home_case_history_three_btn_refresh: {
                // 刷新操作
                webView.reload();
            }
            break;

            default:
                break;
        }

    }

    /**
     * [加载本地资源]
     */
    private void loadStylePage() {
        // Sets the default encoding the WebView uses for the page text.
        webView.getSettings().setDefaultTextEncodingName("gbk");
        webView.setSaveEnabled(true);
        webView.loadUrl(styleUrl);

        // 0 is fully transparent ARGB, letting the layout behind the WebView show through.
        webView.setBackgroundColor(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume report is paired with an onPause report for the same application context.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}
