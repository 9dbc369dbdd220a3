/*
 * Handles the "否" choice of the follow-up pair on JudgeAnswerTwoActivity. It sets hasAnswered,
 * styles option four as chosen and option three as not, stores "否" in the static
 * CommonUtils.caseId, and goes straight to JudgeAnswerThreeActivity, skipping the
 * JudgeAnswerTwoZhenfanActivity that the matching "是" handler opens.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerTwoZhenfanNoClickListener implements View.OnClickListener {
    final JudgeAnswerTwoActivity activity;

    JudgeAnswerTwoZhenfanNoClickListener(JudgeAnswerTwoActivity liuchengtu) {
        super();
        this.activity = liuchengtu;
    }

    @Override
    public void onClick(View v) {
        activity.hasAnswered = true;
        activity.bgLayout3.setBackgroundResource(R.drawable.judgeanswer_bgone);
        activity.bgLayout4.setBackgroundResource(R.drawable.judgeanswer_bgtwo_hui);
        activity.checkmark3.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
        activity.checkmark4.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);

        CommonUtils.caseId = "否";

        Intent intent = new Intent(activity, JudgeAnswerThreeActivity.class);
        activity.startActivity(intent);
    }
}
