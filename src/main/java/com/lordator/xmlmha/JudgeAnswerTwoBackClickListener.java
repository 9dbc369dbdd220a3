/*
 * Closes JudgeAnswerTwoActivity when clicked, returning to whatever activity is below it on the
 * back stack.
 */
package com.lordator.xmlmha;

import android.view.View;

class JudgeAnswerTwoBackClickListener implements View.OnClickListener {
    final JudgeAnswerTwoActivity activity;

    JudgeAnswerTwoBackClickListener(JudgeAnswerTwoActivity liuchengtu) {
        super();
        activity = liuchengtu;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
