/*
 * Touch listener for the web view screen that never consumes events, so touches continue to the
 * view's own handling.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    NoOpTouchListener(HealthWebviewActivity activity) {
        this.activity = activity;
    }

    final HealthWebviewActivity activity;

    /**
     * 无操作，不消费触摸事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // false leaves the event to the view's own touch handling.
        return false;
    }
}
