/*
 * Closes the web view screen when its back control is tapped, by finishing the
 * HealthWebviewActivity it was given.
 */
package com.lordator.xmlmha;

import android.view.View;

/**
 * 返回按钮点击事件
 */
class BackClickListener implements View.OnClickListener {
    BackClickListener(HealthWebviewActivity activity) {
        this.activity = activity;
    }

    final HealthWebviewActivity activity;

    /**
     * 结束当前活动
     */
    @Override
    public void onClick(View view) {
        // Finishing removes this activity from the back stack, so the user returns to the screen
        // that opened it.
        activity.finish();
    }
}
