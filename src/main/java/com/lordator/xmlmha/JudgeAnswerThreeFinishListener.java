/*
 * Closes the result screen by calling finish on the activity given at construction whenever the
 * view is clicked.
 */
package com.lordator.xmlmha;

import android.view.View;

/**
 *
 * 诊断结果页面关闭监听
 */
class JudgeAnswerThreeFinishListener implements View.OnClickListener {
    private final JudgeAnswerThreeActivity activity;

    JudgeAnswerThreeFinishListener(JudgeAnswerThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
