/*
 * Shows the treatment drug screen: onCreate reads the "yao" extra, starts a drug query for the
 * current user and project, then looks up the title bar and list and attaches listeners. The query
 * is handed to DrugQueryTask and its results arrive through TreatResultHandler. Both are built
 * with this activity, and drugList is the list they can reach through getDrugList. Analytics
 * sessions are opened in onResume and closed in onPause as a pair.
 */
package com.lordator.xmlmha;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CaseHistryFourAddTreatActivity extends BaseActivity {

	private Context context;
	ListView listView;
	private String drugUrl;

	List drugList = new ArrayList();

	private ProgressDialog progressDialog;

	private ImageButton backButton;
	private Button refreshButton;
	private TextView titleView;

	private final int loadType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.lordator.xmlmha.R.layout.treat_yao);
		context = this;
		// Null when the launching intent carries no "yao" extra.
		yaoName = getIntent().getStringExtra("yao");
		progressDialog = new ProgressDialog(this);
		loadDrugData();
		initViews();
		bindListeners();
	}

	String yaoName;

	private void loadDrugData() {
		// With no network no request is sent and drugList stays empty.
		if (!HttpUtil.checkNetworkAndToast(this)) {
			return;
		}
		drugUrl = ApiConfig.appendCommonParams("http://api.example/Drug/index/");
		// The user and project parameters are joined with "&", so they follow the query string
		// that appendCommonParams returns.
		drugUrl = drugUrl
				+ "&userID="
				+ CommonUtils.getUserId(this)
				+ "&projectid="
				+ CommonUtils.getUserAttribute(this, "projectId");
		Log.i("获取药物信息", drugUrl + "");
		DrugQueryTask dq = new DrugQueryTask(this);
		dq.execute(drugUrl);
	}

	/**
	 * Created when the activity object is constructed, so it already exists when onCreate starts
	 * the query.
	 */
	Handler handler = new TreatResultHandler(this);

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText(R.string.app_name);
		titleView.setVisibility(View.VISIBLE);
		backButton = (ImageButton) this
				.findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawableSyn = getResources().getDrawable(
				R.drawable.back);
		drawableSyn.setBounds(0, 0, drawableSyn.getMinimumWidth(),
				drawableSyn.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) this
				.findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawableConfirm = getResources().getDrawable(
				R.drawable.gougou);
		// 必须先设置边界,否则setCompoundDrawables不会显示图标
		drawableConfirm.setBounds(0, 0, drawableConfirm.getMinimumWidth(),
				drawableConfirm.getMinimumHeight());
		// The icon goes in the left slot; the top, right and bottom slots get no drawable.
		refreshButton.setCompoundDrawables(drawableConfirm, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);
		listView = (ListView) this.findViewById(R.id.treat_yao_list);

	}

	private void bindListeners() {
		// Each listener is built with this activity rather than with the individual views.
		backButton.setOnClickListener(new CloseClickListener(this));
		refreshButton.setOnClickListener(new ConfirmResultClickListener(this));
		listView.setOnItemClickListener(new EmptyItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	/**
	 * Returns the field itself rather than a copy, so callers that add to it change what this
	 * activity holds.
	 */
	final List getDrugList() {
		return drugList;
	}
}
