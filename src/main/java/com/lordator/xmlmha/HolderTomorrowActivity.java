/*
 * Hosts a screen with three actions: open a project introduction page, join, or pick a plan and
 * application type in a mail-reservation dialog. The dialog's views are stored in fields and
 * highlighted through setOfferTypeVisibility. The clicks record the user's choice in offerType and
 * applyType. commitDataToServer shows a loading dialog and starts CheckTypeThread with this
 * activity. appendPatientInfo turns the stored choice into request parameters, using getModelType
 * to map each offerType/applyType pair to a model code. The background bitmap is decoded in
 * onCreate and recycled in onDestroy, so the two calls bracket its lifetime.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.IntPairHolder;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HolderTomorrowActivity extends Activity {
    /**
     * Handler bound to this activity; its message handling lives in HolderMessageHandler.
     */
    Handler handler = new HolderMessageHandler(this);
    private RelativeLayout backgroundLayout;
    /**
     * These six view fields stay null until showMailInfoDialog inflates the dialog, and each new
     * dialog replaces them, which is why setOfferTypeVisibility null-checks every one.
     */
    private View nationWideCommonView;
    private View nationWideFreeView;
    private View qingdaoInsuranceView;
    private View followUpView;
    private View firstApplyView;
    private View applyTypeView;
    Bitmap backgroundBitmap = null;
    CustomDialog mailInfoDialog;
    LayoutInflater inflater;
    /**
     * Both type fields start at 0, meaning nothing is chosen yet; getModelType and the userSys
     * parameter read them.
     */
    private int offerType;//用户方案类型，1--全国助学，2--免费典型方案，3--青岛医保方案
    private int applyType;//用户申请类型1--第一次，2--跟进


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holder_tomorrow);
        backgroundLayout = (RelativeLayout) findViewById(R.id.relative_holder_main_background);
        // The decoded bitmap is kept in a field so onDestroy can recycle it when the activity goes
        // away.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.holder_tomorrow_main_backgroud);
        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();//回收资源，释放内存。
        }
    }

    /**
     * Holder Tomorrow界面Button的点击事件
     */
    public void imageBtnClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_project_introduction://项目简介
                    Intent intent = new Intent(this, ProjectIntroductionActivity.class);
                    intent.putExtra("url", "http://intro.vendor.example/M/index.html");
                    startActivity(intent);
                    // The right-in/left-out animation ids are handed to IntPairHolder right after
                    // the new activity is started.
                    IntPairHolder.set(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                    break;
                case R.id.btn_own_to_join://我要加入
                    // Age gate: join goes through JoinToManager only when CommonUtils.calculateAge
                    // on the stored birthDay returns 18 or more.
                    if (CommonUtils.calculateAge(CommonUtils.getUserAttribute(this, "birthDay")) >= 18) {
                        JoinToManager joinToManager = new JoinToManager(this);
                        // The join request is issued with "1", and the HolderTomorrowCallback
                        // listener is attached after that call.
                        joinToManager.join("1");
                        joinToManager.setListener(new HolderTomorrowCallback(this));
                    } else {
                        // Under 18 the join request is skipped and OwnToJoinToActivity opens with
                        // isLoadDataSuccess false.
                        openOwnToJoin(false);
                    }
                    break;
                case R.id.btn_mail_reservation_info://邮寄预约信息
                    // The same age gate applies here; under 18 this button does nothing and shows
                    // no message.
                    if (CommonUtils.calculateAge(CommonUtils.getUserAttribute(this, "birthDay")) >= 18) {
                        showMailInfoDialog();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logError(HolderTomorrowActivity.class, "imageBtnClick", e);
        }
    }

    /**
     * [显示用户申请类型和方案类型的提示]
     */
    private void showMailInfoDialog() {
        try {
            // Each call builds a new dialog and fresh views, so the fields always point at the
            // latest dialog. offerType and applyType are not reset, so they keep earlier values
            // while the new views start unactivated.
            mailInfoDialog = new CustomDialog();
            View dialogView = inflater.inflate(R.layout.dialog_mail_info_select, null);
            nationWideCommonView = dialogView.findViewById(R.id.line_layout_nation_wide_common);
            nationWideCommonView.setBackgroundResource(R.drawable.tab_selector);
            // Setting a background drawable can replace the view's padding with the drawable's own
            // padding, so the padding is forced back to zero after each setBackgroundResource.
            nationWideCommonView.setPadding(0, 0, 0, 0);

            nationWideFreeView = dialogView.findViewById(R.id.line_layout_nation_wide_free);
            nationWideFreeView.setBackgroundResource(R.drawable.tab_selector);
            nationWideFreeView.setPadding(0, 0, 0, 0);

            qingdaoInsuranceView = dialogView.findViewById(R.id.line_layout_qingdao_medical_insurance);
            qingdaoInsuranceView.setBackgroundResource(R.drawable.tab_selector);
            qingdaoInsuranceView.setPadding(0, 0, 0, 0);

            firstApplyView = dialogView.findViewById(R.id.line_layout_first);
            firstApplyView.setBackgroundResource(R.drawable.tab_selector);
            firstApplyView.setPadding(0, 0, 0, 0);

            followUpView = dialogView.findViewById(R.id.line_layout_follow_up);
            followUpView.setBackgroundResource(R.drawable.tab_selector);
            followUpView.setPadding(0, 0, 0, 0);

            // Apply-type group; hidden when plan 2 is chosen, because that plan has no application
            // type.
            applyTypeView = dialogView.findViewById(R.id.relative_apply_type);
            // The dialog is shown with its content before the keep and back buttons get their
            // listeners; showDialog then displays it.
            mailInfoDialog.showCustomView(this, dialogView);
            Button dialogMailBtn = (Button) dialogView.findViewById(R.id.dialog_mail_info_select_keep);
            dialogMailBtn.setOnClickListener(new HolderTomorrowClickListener(this));
            ImageButton imageButtonBack = (ImageButton) dialogView.findViewById(R.id.image_btn_back);
            imageButtonBack.setOnClickListener(new HolderTomorrowPlayListener(this));
            if (mailInfoDialog != null) {
                mailInfoDialog.showDialog();
            }
        } catch (Exception e) {
            CommonUtils.logError(OwnToJoinToActivity.class, "showCustomDialog", e);
        }
    }

    /**
     * 选择方案
     */
    public void radioBtnPatientOfferTypeClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.line_layout_nation_wide_common://全国助学
                    // offerType is stored before the highlight is updated, so the choice holds
                    // even if setOfferTypeVisibility fails and only logs.
                    offerType = 1;
                    setOfferTypeVisibility(1);
                    break;
                case R.id.line_layout_nation_wide_free: //免费典型方案
                    offerType = 2;
                    setOfferTypeVisibility(2);
                    break;
                case R.id.line_layout_qingdao_medical_insurance://青岛医保方案
                    offerType = 3;
                    setOfferTypeVisibility(3);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logError(HolderTomorrowActivity.class, "radioBtnPatientOfferTypeClick", e);
        }
    }

    /**
     * [切换方案类型和申请类型的选中状态]
     */
    private void setOfferTypeVisibility(int index) {
        // Indexes 1 to 3 select an offer type and 4 to 5 select an apply type; any other index
        // changes nothing. Each case activates one view and deactivates its siblings, giving
        // radio-button behaviour.
        try {
            switch (index) {
                case 1:
                    if (nationWideCommonView != null) {
                        nationWideCommonView.setActivated(true);
                    }
                    if (nationWideFreeView != null) {
                        nationWideFreeView.setActivated(false);
                    }
                    if (qingdaoInsuranceView != null) {
                        qingdaoInsuranceView.setActivated(false);
                    }
                    // Plans 1 and 3 show the apply-type group again but leave applyType as it was,
                    // so a first/follow-up choice survives a switch between plans 1 and 3.
                    if (applyTypeView != null) {
                        applyTypeView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (nationWideFreeView != null) {
                        nationWideFreeView.setActivated(true);
                    }
                    if (nationWideCommonView != null) {
                        nationWideCommonView.setActivated(false);
                    }
                    if (qingdaoInsuranceView != null) {
                        qingdaoInsuranceView.setActivated(false);
                    }
                    applyType = 0;//免费典型方案申请类型默认为空
                    if (firstApplyView != null) {
                        firstApplyView.setActivated(false);
                    }
                    if (followUpView != null) {
                        followUpView.setActivated(false);
                    }
                    // With the group hidden and applyType 0, getModelType falls through to its
                    // offerType-only branch for plan 2.
                    if (applyTypeView != null) {
                        applyTypeView.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (qingdaoInsuranceView != null) {
                        qingdaoInsuranceView.setActivated(true);
                    }
                    if (nationWideFreeView != null) {
                        nationWideFreeView.setActivated(false);
                    }
                    if (nationWideCommonView != null) {
                        nationWideCommonView.setActivated(false);
                    }
                    if (applyTypeView != null) {
                        applyTypeView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    // Cases 4 and 5 only touch the two apply-type views; the offer views and the
                    // group's visibility stay unchanged.
                    if (firstApplyView != null) {
                        firstApplyView.setActivated(true);
                    }
                    if (followUpView != null) {
                        followUpView.setActivated(false);
                    }

                    break;
                case 5:
                    if (followUpView != null) {
                        followUpView.setActivated(true);
                    }
                    if (firstApplyView != null) {
                        firstApplyView.setActivated(false);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logError(OwnToJoinToActivity.class, "setOfferTypeVisibility", e);
        }
    }

    /**
     * 选择申请类型
     */
    public void radioBtnPatientApplyType(View view) {
        try {
            switch (view.getId()) {
                case R.id.line_layout_first:
                    // First application maps to applyType 1 and follow-up to 2; getModelType pairs
                    // these with offerType.
                    applyType = 1;
                    setOfferTypeVisibility(4);
                    break;
                case R.id.line_layout_follow_up:
                    applyType = 2;
                    setOfferTypeVisibility(5);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logError(HolderTomorrowActivity.class, "radioBtnPatientApplyType", e);
        }
    }

    /**
     * 提交用户信息到服务器。
     */
    final void commitDataToServer() {
        // The previous dialog is closed first, then a non-cancelable loading dialog is shown, and
        // only then does the background thread start.
        try {
            CommonUtils.closeDialog2();
            CommonUtils.showLoadingDialog(this, 0, false);
            new CheckTypeThread(this).start();
        } catch (Exception e) {
            CommonUtils.logError(OwnInfoActivity.class, "commitDataToServer", e);
        }
    }

    /**
     * 把用户信息加入到参数列表中
     */
    final List appendPatientInfo() {
        // Starts from the shared parameter list; if any add fails, the list is still returned with
        // whatever was added before the failure.
        List allParams = ApiConfig.buildCommonParams();
        try {
            allParams.add(new BasicNameValuePair("UserID", CommonUtils.getUserId(this)));
            // offerType goes out as text, so plan 3 is sent as userSys "3", or "0" if no plan was
            // picked.
            allParams.add(new BasicNameValuePair("userSys", offerType + ""));
            // The model code is computed at call time from the current selection.
            allParams.add(new BasicNameValuePair("model", getModelType() + ""));
        } catch (Exception e) {
            CommonUtils.logError(OwnInfoActivity.class, "appendPatientInfo", e);
        }
        return allParams;
    }

    /**
     * 根据方案类型和申请类型得到model值
     */
    private int getModelType() {
        // 1 is both the code for plan 1 with a first application and the fallback, for example
        // offerType 0 or offerType 1 with applyType 0 also yield 1.
        int type = 1;
        try {
            if (offerType == 1 && applyType == 1) {
                type = 1;
            } else if (offerType == 1 && applyType == 2) {
                type = 2;
            } else if (offerType == 2) {
                // Plan 2 ignores applyType, so offerType 2 always yields 10.
                type = 10;
            } else if (offerType == 3 && applyType == 1) {
                type = 20;
            } else if (offerType == 3 && applyType == 2) {
                // Example: plan 3 with a follow-up (offerType 3, applyType 2) yields 21; plan 3
                // with applyType 0 falls back to 1.
                type = 21;
            }
        } catch (Exception e) {
            CommonUtils.logError(OwnToJoinToActivity.class, "getModelType", e);
        }
        return type;
    }

    /**
     * 打开OwnToJoinToActivity页面
     */
    public void openOwnToJoin(boolean isLoadDataSuccess) {
        try {
            Intent intent = new Intent(this, OwnToJoinToActivity.class);
            // The flag tells OwnToJoinToActivity whether data loading succeeded; the under-18 path
            // passes false.
            intent.putExtra("isLoadDataSuccess", isLoadDataSuccess);
            startActivity(intent);
            IntPairHolder.set(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
        } catch (Exception e) {
            CommonUtils.logError(HolderTomorrowActivity.class, "ownToJoin", e);
        }
    }
}
