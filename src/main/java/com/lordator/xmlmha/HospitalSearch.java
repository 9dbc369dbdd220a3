/*
 * Hospital search screen with two stacked lists: search results in oneListView and past searches,
 * read from HospitalDao, in twoListView with a clear-history footer. onCreate starts with the
 * history list visible and the results list hidden. The behaviour lives in listener classes that
 * get this activity: text changes, editor actions, the search icon, the clear buttons and back.
 * requestHospitalSearch builds a URL from the current keyword and hands it to HospitalSearchTask.
 * onDestroy hides the soft keyboard and closes the DAO.
 */
package com.lordator.xmlmha;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.db.HospitalDao;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索医院页面
 */
public class HospitalSearch extends BaseActivity {
    /**
     * Starts as an empty string, so the first encoded request has an empty hospitalName unless
     * setKeyword is called first.
     */
    private String keyword = "";
    private TextView titleText;
    private ImageButton backButton;
    private Button refreshButton;
    private String activityName;
    private String searchUrl;
    private ImageView clearHistoryButton;
    private ListView oneListView;
    private ListView twoListView;
    EditText searchEditText;
    ImageView searchIcon;
    private ImageView clearSearchButton;
    RelativeLayout oneListLayout;
    RelativeLayout twoListLayout;
    LayoutInflater inflater;
    Toast toast;
    private View clearHistoryView;
    InputMethodManager inputMethodManager; // 输入法管理器
    /**
     * Replaced in onCreate by the list returned from hospitalDao.loadHistory, so the empty
     * ArrayList only holds until that call.
     */
    List historyList;
    List hospitalList;
    HospitalDao hospitalDao;
    HospitalAdapter hospitalAdapter; // ListView适配器
    private HospitalListAdapter historyAdapter;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.case_hospital_search);

        hospitalList = new ArrayList();
        historyList = new ArrayList();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        hospitalDao = new HospitalDao(getApplicationContext());
        historyList = hospitalDao.loadHistory(); // 首先加载以前搜索记录。

        hospitalAdapter = new HospitalAdapter(this);
        historyAdapter = new HospitalListAdapter(this);
        initViews();

        // Initial state: results hidden and history shown; INVISIBLE keeps the results list's
        // space in the layout.
        oneListLayout.setVisibility(View.INVISIBLE); // 隐藏搜索提示列表
        twoListLayout.setVisibility(View.VISIBLE); // 显示搜索历史列表

        setListeners();

        // Adapters are attached only after initViews has added the footer, which older ListView
        // versions require before setAdapter.
        oneListView.setAdapter(hospitalAdapter);
        twoListView.setAdapter(historyAdapter);

        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        titleText = (TextView) this.findViewById(R.id.title_font);
        titleText.setText("医院搜索");
        titleText.setVisibility(View.VISIBLE);
        backButton = (ImageButton) this.findViewById(R.id.home_case_history_three_btn_back);
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        backButton.setVisibility(View.VISIBLE);
        refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        // The refresh button has no use on this screen, so its drawables are cleared and it is
        // hidden.
        refreshButton.setCompoundDrawables(null, null, null, null);
        refreshButton.setVisibility(View.INVISIBLE);
        try {
            // A missing extras bundle throws here, and activityName falls back to an empty string.
            activityName = getIntent().getExtras().getString("ActivityName");
        } catch (Exception e) {
            activityName = "";
        }

        oneListView = (ListView) findViewById(R.id.one_list_view);
        twoListView = (ListView) findViewById(R.id.two_list_view);
        oneListLayout = (RelativeLayout) findViewById(R.id.onelist); // 获得搜索提示列表布局
        twoListLayout = (RelativeLayout) findViewById(R.id.twolist); // 获得搜索历史列表布局
        searchEditText = (EditText) findViewById(R.id.hospital_search_et); // 获得搜索文本框
        searchIcon = (ImageView) findViewById(R.id.hospital_search_quancha); // 获得搜索图标
        clearSearchButton = (ImageView) findViewById(R.id.hospital_search_quxiaobutton);
        inflater = LayoutInflater.from(getApplicationContext());
        // Footer inflated with the activity context; the click listener is set on the whole footer
        // view in setListeners, not only on its image.
        clearHistoryView = LayoutInflater.from(this).inflate(R.layout.clear_history, null);
        clearHistoryButton = (ImageView) clearHistoryView.findViewById(R.id.qingkongbutton);
        twoListView.addFooterView(clearHistoryView);
    }

    /**
     * 从网上搜索对应的医院
     */
    final void requestHospitalSearch() {
        // When checkNetworkAndToast returns false no URL is built and no task starts.
        if (HttpUtil.checkNetworkAndToast(this)) {
            searchUrl = ApiConfig.appendCommonParams("http://api.vendor.example/Hospital/GetRegisterHospital/");
            // The keyword is URL-encoded, so spaces or '&' in a hospital name stay within the parameter.
            searchUrl = searchUrl + "&hospitalName=" + Uri.encode(getKeyword());
            // Each call creates a new task for the request URL.
            HospitalSearchTask hospitalSearchTask = new HospitalSearchTask(this);
            hospitalSearchTask.execute(searchUrl);
            Log.e("医院的 搜索地址!!~~~~~~~~~~~~~~~~~~~~", searchUrl + "");
        }
    }

    /**
     * 设置控件的监听事件
     *
     * @category 设置监听事件
     */
    private void setListeners() {
        clearHistoryView.setOnClickListener(new ClearHistoryClickListener(this));
        searchIcon.setOnClickListener(new SearchIconClickListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this)); // 搜索文本变化的监听器
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        backButton.setOnClickListener(new SearchBackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        //隐藏输入法
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The DAO is closed after the keyboard step and before super.onDestroy.
        hospitalDao.close();
        super.onDestroy();
    }
}
