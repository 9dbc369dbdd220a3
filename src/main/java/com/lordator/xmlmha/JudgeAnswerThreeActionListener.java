/*
 * Starts building the result XML by calling buildXmlData on the result screen whenever the view is
 * clicked.
 */
package com.lordator.xmlmha;

import android.view.View;

/**
 *
 * 诊断结果页面点击后调用buildXmlData
 */
class JudgeAnswerThreeActionListener implements View.OnClickListener {
    private final JudgeAnswerThreeActivity activity;

    JudgeAnswerThreeActionListener(JudgeAnswerThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.buildXmlData();
    }
}
