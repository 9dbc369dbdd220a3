/*
 * Listens for three broadcast actions and changes HomeActivity's layout to match. The first two
 * switch the tab host to the "first" or "second" tab, highlight that tab's radio button, and make
 * the tab bar and its container visible. The third flips the flipperView one way or the other
 * depending on its flipped field. In doing so it shows or dismisses the loading popup and updates
 * the shared HomeActivity.isCaseShown flag.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 * 广播处理
 */
class HomeActionReceiver extends BroadcastReceiver {

    /**
     * 构造函数
     * @param activity 当前活动页面
     */
    HomeActionReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 当前活动页面
     */
    final HomeActivity activity;

    /**
     * 接收广播
     * @param context 接收广播的上下文对象
     * @param intent 传递的参数值
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取传递过来的action字符串
        String action = intent.getAction();
        // equals is called on the action, so the intent must carry one.
        if (action.equals("home_case_history")) {
            // 切换到第一页
            activity.tabHost.setCurrentTabByTag("first");
            // Tab switch and highlight happen together, so the radio row stays in step with the
            // visible tab.
            activity.highlightTab(activity.firstRadio);
            activity.showHideLayout.setVisibility(View.VISIBLE);
            activity.radioGroup.setVisibility(View.VISIBLE);
        }
        else if (action.equals("home_case_history_two")) {
            // 切换到第二页
            activity.tabHost.setCurrentTabByTag("second");
            activity.highlightTab(activity.secondRadio);
            activity.showHideLayout.setVisibility(View.VISIBLE);
            activity.radioGroup.setVisibility(View.VISIBLE);
        }
        else if (action.equals("home_case_history_verification_lfsmha")) {
            // When flipped is true, the flipper goes back one view and isCaseShown becomes true.
            // Otherwise it goes forward and the flag becomes false.
            if (activity.flipperView.flipped) {
                // The popup shows only when CommonUtils.isChecked is false and
                // HomeActivity.suppressPopup is false. Either flag being true skips it, but the
                // flip still happens.
                if (!CommonUtils.isChecked && HomeActivity.suppressPopup == false) {
                    // 展示加载弹框
                    activity.showLoadingPopup();
                }
                activity.flipperView.showPrevious();
                HomeActivity.isCaseShown = true;
            }
            else {
                // Dismissed before moving forward, so any popup left from the other direction
                // closes.
                activity.dismissLoadingPopup();
                activity.flipperView.showNext();
                HomeActivity.isCaseShown = false;
            }
        }

    }
}
