/*
 * Selection screen that shows a list, fills it through an asynchronous fetch of
 * "projectsEntitiesList" on every resume, and listens for the
 * "UserVerificationQiehuanActivity_lv_setAdapter" broadcast through QiehuanBroadcastReceiver. The
 * back button is shown only when the launching intent carries the extra "intent11" with that same
 * value, and pressing it then finishes the screen. Item taps are handled by
 * QiehuanItemClickListener. The fields preferences, editor and instructionText are inherited from
 * BaseActivity.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.adapter.SelectableListAdapter;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

public class UserVerificationQiehuanActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageButton backButton;
    private Button hiddenButton;
    private TextView titleView;
    ListView listView;
    SelectableListAdapter adapter;

    /**
     * The launch mode taken from the intent extras. It is "" when there are no extras or the
     * lookup throws.
     */
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_verification_qiehuan);

        initViews();

        bindListeners();
        registerRefreshReceiver();

    }

    /**
     * Created by a field initializer, so it already exists when onCreate registers it. The same
     * instance must be passed to unregisterReceiver in onDestroy.
     */
    BroadcastReceiver refreshReceiver = new QiehuanBroadcastReceiver(this);

    private void registerRefreshReceiver() {

        IntentFilter refreshIntentFilter = new IntentFilter();
        refreshIntentFilter.addAction("UserVerificationQiehuanActivity_lv_setAdapter");
        registerReceiver(refreshReceiver, refreshIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this.getApplicationContext());
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        // Read again on each resume so the text picks up values saved while the screen was away.
        // The current value serves as the default when the key is missing.
        instructionText = preferences.getString("shuoming", instructionText);

        // The data is fetched again each time the screen becomes visible, not only when it is
        // first created.
        HttpUtil.fetchAsync("projectsEntitiesList", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void initViews() {

        try {
            // getExtras() returns null when the intent has no extras, and the resulting
            // NullPointerException is caught here as well.
            mode = this.getIntent().getExtras().getString("intent11");
        } catch (Exception e) {
            mode = "";
        }

        preferences = getSharedPreferences("login", MODE_PRIVATE);
        editor = preferences.edit();

        this.titleView = (TextView) findViewById(R.id.title_font);
        this.titleView.setText(R.string.bingzhongxuanze);
        this.titleView.setVisibility(View.VISIBLE);

        backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);

        // Only the "intent11" mode shows the back button; in every other mode the button is GONE.
        if (mode.equals("intent11")) {
            Drawable backDrawable = getResources()
                    .getDrawable(R.drawable.back);
            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
                    backDrawable.getMinimumHeight());
            backButton.setVisibility(View.VISIBLE);
        } else {
            Drawable backDrawable = getResources().getDrawable(
                    R.drawable.shezhi);
            backButton.setVisibility(View.GONE);
        }

        hiddenButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        // The refresh button from the shared title layout is hidden but keeps its space, because
        // INVISIBLE, unlike GONE, still takes part in layout.
        hiddenButton.setVisibility(View.INVISIBLE);

        listView = (ListView) findViewById(R.id.user_verification_qiehuan_lv);
    }

    private void bindListeners() {

        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new QiehuanItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_case_history_three_btn_back:
                if (mode.equals("intent11")) {
                    finish();
                } else {
                    // Outside the "intent11" mode, back sends the
                    // "home_case_history_verification_lfsmha" broadcast instead of finishing the
                    // screen.
                    Intent it = new Intent(
                            "home_case_history_verification_lfsmha");
                    sendBroadcast(it);
                }
                break;
            default:
                break;
        }
    }

}
