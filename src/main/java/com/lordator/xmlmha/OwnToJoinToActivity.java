/*
 * Shows the join-up instructions screen and the project-type picker. Whether the contact section
 * or a plain tip appears depends on the "isLoadDataSuccess" extra and on CommonUtils.currentUser.
 * showMailInfoDialog builds a fresh dialog and keeps references to its option views in fields. The
 * two radio handlers store the chosen offerType and applyType, then call setOfferTypeVisibility to
 * mark the chosen option as activated. commitDataToServer shows a loading dialog and starts
 * CheckTypeThread2, and buildPatientParams turns the two stored choices into the "userSys" and
 * "model" request values.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;

import org.apache.http.message.BasicNameValuePair;

public class OwnToJoinToActivity extends BaseActivity  {
	CustomDialog selectDialog;
	LayoutInflater inflater;
	
	
	private View firstView;
	private View followUpView;
	private View applyTypeView;
	
	private View nationWideCommonView;
	private View nationWideFreeView;
	private View qingdaoInsuranceView;
	
	/**
	 * Sent as "userSys" and combined with applyType in getModelType; choosing 2 also clears
	 * applyType back to 0.
	 */
	private int offerType;/*0代表未选；1代表全国普通；2代表全国免费；3代表青岛医保*/
	private int applyType;/*0代表未选；1代表初诊；2代表复诊*/
	/**
	 * Read once in onCreate; it selects which of the two blocks in initViews is made visible.
	 */
	boolean loadSuccess;

	/**
	 * The handler is built with this activity, so messages it handles can reach this instance's
	 * state.
	 */
	Handler handler = new OwnToJoinToHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_own_to_join_to);
		// Must be read before initViews runs, because that method branches on it.
		loadSuccess = getIntent().getBooleanExtra("isLoadDataSuccess", false);
		// Kept in a field because showMailInfoDialog inflates the dialog layout with it later.
		inflater = LayoutInflater.from(OwnToJoinToActivity.this);
		initViews();
		initTitleBar("",true,OwnToJoinToActivity.this);
	}
    
	/**
	 * 全局变量的初始化
	 */
	private void initViews(){
		try {
			Button btnKnow = (Button) findViewById(R.id.btn_know);
			BackClickListener2 click = new BackClickListener2(OwnToJoinToActivity.this);
			btnKnow.setOnClickListener(click);
			
			// Exactly one of line_layout_text and text_tips is visible after this branch; the
			// other is set to GONE.
			if (loadSuccess) {
				findViewById(R.id.line_layout_text).setVisibility(View.VISIBLE);
				TextView customerServiceView = (TextView) findViewById(R.id.customer_service_mobile);
				TextView consultantView = (TextView) findViewById(R.id.text_consultant);
				TextView consultantMobileView = (TextView) findViewById(R.id.text_view_consultant_mobile);
				// Without a current user, only the generic prompt remains: the consultant number
				// and its two labels are hidden.
				if (CommonUtils.currentUser!=null) {
					if (CommonUtils.currentUser.name!=null && !"".equals(CommonUtils.currentUser.name)) {
						consultantView.setText("更多问题请拨打"+CommonUtils.currentUser.name);
					}
					if (CommonUtils.currentUser.code!=null && !"".equals(CommonUtils.currentUser.code)) {
						// The number is underlined only when a code exists, but the click listener
						// below is attached either way.
						consultantMobileView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						consultantMobileView.setText(CommonUtils.currentUser.code);
					}
					consultantMobileView.setOnClickListener(new ConsultantClickListener(OwnToJoinToActivity.this));
				} else {
					consultantView.setText("更多问题请拨打");
					findViewById(R.id.text_view_consultant_mobile).setVisibility(View.GONE);
					findViewById(R.id.text_view_label).setVisibility(View.GONE);
					findViewById(R.id.text_view_or_label).setVisibility(View.GONE);
				}
				
				customerServiceView.setOnClickListener(new CustomerServiceClickListener(OwnToJoinToActivity.this));
				//为字体设置下划线
				customerServiceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				findViewById(R.id.text_tips).setVisibility(View.GONE);
			} else {
				findViewById(R.id.line_layout_text).setVisibility(View.GONE);
				findViewById(R.id.text_tips).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			CommonUtils.logError(OwnToJoinToActivity.class, "init", e);
		}
	}
	

	/**
	 * 显示填写项目相关信息的dialog
	 */
	final void showMailInfoDialog() {
		try {
			// A new dialog and a new layout are made on every call, and the six view fields are
			// pointed at that layout's views, so later calls to setOfferTypeVisibility act on the
			// latest dialog only.
			selectDialog = new CustomDialog();
			
			View view = inflater.inflate(R.layout.dialog_mail_info_select, null);
			
			nationWideCommonView = view.findViewById(R.id.line_layout_nation_wide_common);
			nationWideFreeView = view.findViewById(R.id.line_layout_nation_wide_free);
			qingdaoInsuranceView = view.findViewById(R.id.line_layout_qingdao_medical_insurance);
			
			firstView = view.findViewById(R.id.line_layout_first);
			followUpView = view.findViewById(R.id.line_layout_follow_up);
			applyTypeView = view.findViewById(R.id.relative_apply_type);
			
			// The view is handed to the dialog before the buttons are wired; showDialog is called
			// last, once the listeners are in place.
			selectDialog.showCustomView(OwnToJoinToActivity.this,view);
			
			Button commit = (Button) view.findViewById(R.id.dialog_mail_info_select_keep);
			ActionClickListener commitClick = new ActionClickListener(OwnToJoinToActivity.this);
			commit.setOnClickListener(commitClick);
			
			ImageButton close = (ImageButton)view.findViewById(R.id.image_btn_back);
			DialogClickListener clickListener =  new DialogClickListener(OwnToJoinToActivity.this);
			close.setOnClickListener(clickListener);
			
			if (selectDialog != null) {
				selectDialog.showDialog();
			}
		} catch (Exception e) {
			CommonUtils.logError(OwnToJoinToActivity.class, "showCustomDialog", e);
		}
	}
	
	
	/**
	 * 选择项目类型
	 */
	public void radioBtnPatientOfferTypeClick(View view) {
		try {
			// Clicks from any other id fall through the switch and leave offerType unchanged.
			switch (view.getId()) {
			case R.id.line_layout_nation_wide_common:
				offerType = 1;
				setOfferTypeVisibility(1);
				break;
				
			case R.id.line_layout_nation_wide_free:
				offerType = 2;
				setOfferTypeVisibility(2);
				
				break;
				
			case R.id.line_layout_qingdao_medical_insurance:
				offerType = 3;
				setOfferTypeVisibility(3);
				break;
			}
		} catch (Exception e) {
			CommonUtils.logError(HolderTomorrowActivity.class,
					"radioBtnPatientOfferTypeClick", e);
		}
	}
	
	
	/**
	 * 类型设置的显示内容
	 */
	private void setOfferTypeVisibility(int type) {
		// Codes 1 to 3 are offer types and 4 to 5 are apply types, all handled by one method;
		// other values do nothing. Every view is null-checked because the fields stay null until
		// showMailInfoDialog has run.
		switch (type) {
		case 1:/*全国普通*/
			try {
				if (nationWideCommonView != null) {
					nationWideCommonView.setActivated(true);
				}
				if (nationWideFreeView != null) {
					nationWideFreeView.setActivated(false);
				}
				if (qingdaoInsuranceView != null) {
					qingdaoInsuranceView.setActivated(false);
				}
				
				// Unlike case 2, the earlier applyType is kept here. For example, choosing free
				// (which resets applyType to 0) and then common leaves applyType at 0 until first
				// or follow-up is picked.
				if(applyTypeView != null){
					applyTypeView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				CommonUtils.logError(OwnToJoinToActivity.class,
						"setOfferTypeVisibility", e);
			}
			break;
		case 2:/*全国免费*/
			try {
				if (nationWideFreeView != null) {
					nationWideFreeView.setActivated(true);
				}
				if (nationWideCommonView != null) {
					nationWideCommonView.setActivated(false);
				}
				if (qingdaoInsuranceView != null) {
					qingdaoInsuranceView.setActivated(false);
				}
				// The free project has no first or follow-up choice, so applyType is reset, both
				// options are deactivated and the section is hidden; getModelType then returns 10
				// whatever applyType was.
				applyType = 0;
				if (firstView != null) {
					firstView.setActivated(false);
				}
				if (followUpView != null) {
					followUpView.setActivated(false);
				}
				if(applyTypeView != null){
					applyTypeView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				CommonUtils.logError(OwnToJoinToActivity.class,
						"setOfferTypeVisibility", e);
			}
			break;
		case 3:/*青岛医保*/
			try {
				if (qingdaoInsuranceView != null) {
					qingdaoInsuranceView.setActivated(true);
				}
				if (nationWideFreeView != null) {
					nationWideFreeView.setActivated(false);
				}
				if (nationWideCommonView != null) {
					nationWideCommonView.setActivated(false);
				}
				

				if(applyTypeView != null){
					applyTypeView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				CommonUtils.logError(OwnToJoinToActivity.class,
						"setOfferTypeVisibility", e);
			}
			break;
		case 4:/*初诊*/
			try {
				
				if (firstView != null) {
					firstView.setActivated(true);
				}
				if (followUpView != null) {
					followUpView.setActivated(false);
				}
			} catch (Exception e) {
				CommonUtils.logError(OwnToJoinToActivity.class,
						"setOfferTypeVisibility", e);
			}
			break;
		case 5:/*复诊*/
			try {
				if (followUpView != null) {
					followUpView.setActivated(true);
				}
				
				if (firstView != null) {
					firstView.setActivated(false);
				}
			} catch (Exception e) {
				CommonUtils.logError(OwnToJoinToActivity.class,
						"setOfferTypeVisibility", e);
			}
			break;
		}
	}
	
	/**
	 * Maps the first-visit and follow-up views to applyType 1 and 2, and uses codes 4 and 5 to
	 * switch the activated option.
	 */
	public void radioBtnPatientApplyType(View view) {
		try {
			switch (view.getId()) {
			case R.id.line_layout_first:
				applyType = 1;
				setOfferTypeVisibility(4);
				break;
			case R.id.line_layout_follow_up:
				applyType = 2;
				setOfferTypeVisibility(5);
				break;
			}
		} catch (Exception e) {
			CommonUtils.logError(HolderTomorrowActivity.class,
					"radioBtnPatientApplyType", e);
		}
	}
	

	final void commitDataToServer() {
		try {
			// Any open dialog is closed before the loading dialog is shown, and the network work
			// runs on a separate thread.
			CommonUtils.closeDialog2();
			CommonUtils.showLoadingDialog(OwnToJoinToActivity.this, 0, false);
			new CheckTypeThread2(OwnToJoinToActivity.this).start();
		} catch (Exception e) {
			CommonUtils.logError(OwnInfoActivity.class, "commitDataToServer", e);
		}
	}

	/**
	 * 获取接口参数
	 * 
	 * @return
	 */
	final List buildPatientParams() {
		// Starts from the shared common parameters and adds three pairs. If one of them throws,
		// the list is still returned with whatever was added before the failure.
		List list = ApiConfig.buildCommonParams();
		try {
			// 用户ID
			list.add(new BasicNameValuePair("UserID", CommonUtils
					.getUserId(OwnToJoinToActivity.this)));
			// offerType+"" sends "0" when nothing was picked, otherwise "1" to "3".
			list.add(new BasicNameValuePair("userSys", offerType+""));
			list.add(new BasicNameValuePair("model", getModelType()+""));
		} catch (Exception e) {
			CommonUtils.logError(OwnInfoActivity.class, "appendPatientInfo", e);
		}
		return list;
	}
	/**
	 * 1:代表全国普通初诊;2:代表全国普通复诊;10:代表全国免费项目;20:代表青岛医保初诊;21:代表青岛医保复诊 ; 
	 * @return
	 */
	private int getModelType() {
		// Defaults to 1, and any combination not matched below also returns 1. Examples: offerType
		// 3 with applyType 2 gives 21; offerType 2 with any applyType gives 10; offerType 3 with
		// applyType 0 falls through and gives 1.
		int type = 1;
		try {
			if (offerType==1 && applyType==1) {
				type = 1;
			} else if (offerType==1 && applyType==2) {
				type = 2;
			} else if (offerType==2) {
				type = 10;
			} else if (offerType==3 && applyType==1) {
				type = 20;
			} else  if (offerType==3 && applyType==2) {
				type = 21;
			}
		} catch (Exception e) {
			CommonUtils.logError(OwnToJoinToActivity.class, "getModelType", e);
		}
		return type;
	}


	/**
	 * Only delegates to BaseActivity, with no extra behaviour.
	 */
	@Override
	public void initTitleBar(String title, boolean isFirstPage, Activity activity) {
		super.initTitleBar(title, isFirstPage, activity);
	}

}
