/*
 * Reacts on the main thread to the codes sent by the profile threads. Code 37 follows a successful
 * commit: it finishes at once when the screen was opened from home. Otherwise it steps from page 1
 * to page 2, and on page 2 it saves, flags a home refresh and opens HomeActivity. Code 55 fills
 * the form, 38 and 56 toast any text in obj, and 68 reloads departments.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class OwnInfoMessageHandler extends Handler {
    final OwnInfoActivity activity;

    OwnInfoMessageHandler(OwnInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // closeDialog2 runs for every code, including ones the switch ignores.
        CommonUtils.closeDialog2();
        switch (msg.what) {
            case 37:
                if (activity.isFromHome) {
                    // 从主页进入的，直接保存信息后，返回主页
                    if (activity.patientInfo != null) {
                        // userId is refreshed from local storage before saving, as OwnInfoLoader
                        // does.
                        activity.patientInfo.userId = CommonUtils.getUserId(activity);
                        CommonUtils.saveUserInfo(activity.patientInfo, activity);
                    }

                    activity.finish();
                    break;
                }

                if (activity.pageIndex == 1) {
                    activity.titleText.setText("就诊信息");
                    activity.ownPatientInfoView.setVisibility(View.GONE);
                    activity.seeDoctorView.setVisibility(View.VISIBLE);
                    activity.pageIndex = 2;
                } else if (activity.pageIndex == 2) {
                    // 保存信息
                    if (activity.patientInfo != null) {
                        activity.patientInfo.userId = CommonUtils.getUserId(activity);
                        CommonUtils.saveUserInfo(activity.patientInfo, activity);
                    }
                    CommonUtils.showToast(activity, "提交信息成功！");
                    BaseActivity.needRefresh = true;
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    CommonUtils.skipActivity(activity);
                    activity.finish();
                }
                break;
            case 55:
                activity.setTextUserInfo();
                break;
            case 38:
            case 56:
                if (msg.obj != null && !"".equals(msg.obj)) {
                    CommonUtils.showToast(activity, (String) msg.obj);
                }
                break;
            case 68:
                // Code 68 comes from DepartmentLoadTask after an empty reply or result "0", and is
                // answered by calling loadSectionOffice for the current hospitalId.
                activity.loadSectionOffice(activity.hospitalId, false);
                break;
        }
    }
}
