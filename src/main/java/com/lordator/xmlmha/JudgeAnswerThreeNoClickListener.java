/*
 * Click handler on JudgeAnswerThreeActivity that highlights the second option's background and
 * checkmark, greys the first, and records "否" as the answer.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerThreeNoClickListener implements View.OnClickListener {
    final JudgeAnswerThreeActivity activity;

    JudgeAnswerThreeNoClickListener(JudgeAnswerThreeActivity liuchengtu) {
        super();
        activity = liuchengtu;
    }

    @Override
    public void onClick(View v) {
        activity.bgLayout2.setBackgroundResource(R.drawable.judgeanswer_bgtwo_hui);
        activity.bgLayout1.setBackgroundResource(R.drawable.judgeanswer_bgone);
        activity.checkmark2.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
        activity.checkmark1.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
        // This is a static field, so the choice outlives this activity and is visible to any code
        // that reads CommonUtils.resultText.
        CommonUtils.resultText="否";
    }
}
