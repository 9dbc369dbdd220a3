/*
 * Opens JudgeAnswerTwoActivity on top of the hand-and-foot screen when clicked. This listener does
 * not finish the current activity, so going back returns to it.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

/**
 *
 * 跳转至JudgeAnswerTwoActivity监听.
 */
class OpenJudgeAnswerTwoClickListener implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    OpenJudgeAnswerTwoClickListener(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, JudgeAnswerTwoActivity.class);
        this.activity.startActivity(intent);
    }
}
