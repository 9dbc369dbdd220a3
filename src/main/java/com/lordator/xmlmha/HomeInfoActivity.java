/*
 * Shows an explanation screen with a confirm button. Confirming records "shuoming" = "1" in the
 * "login" preferences, then either goes to HomeActivity (when opened from LoginActivity) or
 * broadcasts "home_case_history" and finishes. The back key opens LoadingInfoActivity instead.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class HomeInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout shuomingLayout;
    private Button confirmButton;
    private String sourceActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_info);
        initViews();
        setListeners();
    }

    private void initViews() {
        try {
            // With no extras, getExtras() returns null and the call throws; the catch turns that
            // into an empty source name.
            sourceActivityName = getIntent().getExtras().getString("intent11");
        } catch (Exception e) {
            sourceActivityName = "";
        }
        shuomingLayout = (LinearLayout) findViewById(R.id.home_info_shuoming);
        shuomingLayout.setVisibility(View.VISIBLE);
        confirmButton = (Button) findViewById(R.id.home_info_btn);
        // preferences and editor are inherited fields; they are set here so onClick can write
        // through the editor.
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        editor = preferences.edit();
    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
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
            // Returning true consumes back, so the default finish does not run and this activity
            // stays under the new LoadingInfoActivity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_info_btn: {
                // 保存值
                editor.putString("shuoming", "1");
                // commit writes synchronously, so the flag is saved before the activity is left.
                editor.commit();
                if ("LoginActivity".equals(sourceActivityName)) {
                    startActivity(new Intent(HomeInfoActivity.this, HomeActivity.class));
                    finish();
                } else {
                    sendBroadcast(new Intent("home_case_history"));
                    // needsReload is an inherited flag, set alongside the broadcast before
                    // finishing.
                    needsReload = true;
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }
}
