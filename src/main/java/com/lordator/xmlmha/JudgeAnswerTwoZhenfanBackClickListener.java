/*
 * Finishes JudgeAnswerTwoZhenfanActivity on click, so the user returns to the previous activity on
 * the back stack.
 */
package com.lordator.xmlmha;

import android.view.View;

class JudgeAnswerTwoZhenfanBackClickListener implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    JudgeAnswerTwoZhenfanBackClickListener(JudgeAnswerTwoZhenfanActivity liuchengtu) {
        super();
        this.activity = liuchengtu;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
