/*
 * Closes HolderTomorrowActivity's mail info dialog when tapped, if one is open.
 */
package com.lordator.xmlmha;

import android.view.View;

/**
 * 点击关闭对话框
 */
class HolderTomorrowPlayListener implements View.OnClickListener {

    /**
     * 当前活动页面
     */
    final HolderTomorrowActivity activity;

    /**
     * 构造函数
     *
     * @param activity 当前活动页面
     */
    HolderTomorrowPlayListener(HolderTomorrowActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理点击事件
     *
     * @param v 当前视图
     */
    @Override
    public void onClick(View v) {
        // The dialog may not have been created yet, so a tap before then does nothing.
        if (activity.mailInfoDialog != null) {
            activity.mailInfoDialog.closeDialog();
        }
    }
}
