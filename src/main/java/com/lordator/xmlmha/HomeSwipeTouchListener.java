/*
 * Tells a tap from a swipe by recording the finger's X position on press and on release and
 * comparing the two. It stores both in HomeActivity's fields.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;

/**
 * 处理滑动事件
 */
class HomeSwipeTouchListener implements View.OnTouchListener {

    /**
     * 当前活动页面
     */
    final HomeActivity activity;

    /**
     * 构造函数
     *
     * @param activity 当前活动页面
     */
    HomeSwipeTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 重写触摸事件方法
     *
     * @param event 获取到监听事件的类型
     * @return 按下与抬起时的X坐标是否相同
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 用户按下屏幕
            case MotionEvent.ACTION_DOWN:
                // 获取X轴的方向上的坐标
                activity.touchStartX = event.getX();
                // Other actions, such as moves, update nothing and fall through to the comparison
                // below.
                break;
            // 用户抬起手指
            case MotionEvent.ACTION_UP:
                // 获取X轴的方向上的坐标
                activity.touchStartY = event.getX();
                // The release X is stored in touchStartY.
                break;
            default:
                break;
        }
        // On release, an unchanged X returns true and consumes the event. For example, down at 100
        // and up at 100 gives true, while up at 180 gives false and lets the swipe pass on. On
        // press, the result compares the new X with the previous release's X.
        return activity.touchStartX == activity.touchStartY;
    }
}
