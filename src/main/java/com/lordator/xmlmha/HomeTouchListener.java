/*
 * On a touch-down, when the network check passes, clears the home carousel and reloads. It removes
 * the view pager and its indicator dots from the first tab's case_one_line layout, blanks the
 * title and shows the loading view before calling refreshData.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lordator.xmlmha.util.HttpUtil;

class HomeTouchListener implements View.OnTouchListener {

    /**
     * 当前活动页面
     */
    final HomeActivity activity;

    /**
     * 构造函数
     *
     * @param activity 当前活动页面
     */
    HomeTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理监听事件
     *
     * @param event 获取到监听事件的类型
     * @return 始终返回false
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN triggers a refresh, so a single touch reloads once, not once per move.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 验证网络是否可以连接并以Toast形式提示
                if (HttpUtil.checkNetworkAndToast(activity)) {
                    // 移除轮播图和指示点
                    LinearLayout oneLayout = ((LinearLayout)
                            (activity.tabHost.getTabContentView()).getChildAt(0).findViewById(R.id.case_one_line));
                    // Each step checks for null because the carousel parts may not exist yet, for
                    // example before the first load.
                    if (oneLayout != null && activity.viewPager != null)
                        oneLayout.removeView(activity.viewPager);
                    if (oneLayout != null && activity.pointsLayout != null) {
                        oneLayout.removeView(activity.pointsLayout);
                    }
                    if (activity.pageTitleText != null) {
                        activity.pageTitleText.setText("");
                    }
                    if (activity.loadingView != null) {
                        activity.loadingView.setVisibility(View.VISIBLE);
                    }
                    // 刷新数据
                    activity.refreshData();
                }
                // With no network, checkNetworkAndToast shows its toast and nothing on screen is
                // changed.
                break;
            default:
                break;
        }
        // Always false, so the touch also reaches the view's other handlers.
        return false;
    }
}
