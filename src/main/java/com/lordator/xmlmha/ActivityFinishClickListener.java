/*
 * Closes the hand-and-foot screen when the view it is set on is clicked, by calling finish on the
 * activity passed in at construction.
 */
package com.lordator.xmlmha;

import android.view.View;

/**
 *
 * 页面返回按钮监听.
 */
class ActivityFinishClickListener implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ActivityFinishClickListener(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
