/*
 * Handles the "是" choice of the follow-up pair on JudgeAnswerTwoActivity. It sets hasAnswered,
 * marks option three's checkmark as chosen, stores "是" in CommonUtils.caseId, and opens
 * JudgeAnswerTwoZhenfanActivity, whose own next button then leads to JudgeAnswerThreeActivity.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerTwoZhenfanYesClickListener implements View.OnClickListener {
    final JudgeAnswerTwoActivity activity;

    JudgeAnswerTwoZhenfanYesClickListener(JudgeAnswerTwoActivity liuchengtu) {
        super();
        activity = liuchengtu;
    }

    @Override
    public void onClick(View v) {
        activity.hasAnswered = true;
        activity.bgLayout3.setBackgroundResource(R.drawable.judgeanswer_bgone_hui);
        activity.bgLayout4.setBackgroundResource(R.drawable.judgeanswer_bgtwo);
        activity.checkmark3.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
        activity.checkmark4.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);

        CommonUtils.caseId = "是";

        Intent intent = new Intent(activity, JudgeAnswerTwoZhenfanActivity.class);
        activity.startActivity(intent);
    }
}
