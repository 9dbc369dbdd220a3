/*
 * Opens JudgeAnswerThreeActivity from JudgeAnswerTwoZhenfanActivity with no conditions; unlike the
 * next button on JudgeAnswerTwoActivity, it checks no answered flag, so no selection is needed to
 * go on.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class JudgeAnswerTwoZhenfanNextClickListener implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    JudgeAnswerTwoZhenfanNextClickListener(JudgeAnswerTwoZhenfanActivity zuzhiceshi_1_newactivity) {
        super();
        this.activity = zuzhiceshi_1_newactivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,JudgeAnswerThreeActivity.class);
        activity.startActivity(intent);
    }
}
