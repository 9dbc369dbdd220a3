/*
 * Records "否" for the question on JudgeAnswerTwoActivity and goes straight on to
 * JudgeAnswerThreeActivity. It sets hasAnswered, restyles the first two options, hides the
 * follow-up question, answer and third and fourth option layouts, and stores the choice in the
 * static CommonUtils.searchKeyword.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerTwoNoClickListener implements View.OnClickListener {
    final JudgeAnswerTwoActivity activity;

    JudgeAnswerTwoNoClickListener(JudgeAnswerTwoActivity liuchengtu) {
        super();
        activity = liuchengtu;
    }

    @Override
    public void onClick(View v) {
        activity.hasAnswered = true;
        activity.bgLayout1.setBackgroundResource(R.drawable.judgeanswer_bgone);
        activity.bgLayout2.setBackgroundResource(R.drawable.judgeanswer_bgtwo_hui);
        activity.checkmark1.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
        activity.checkmark2.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
        // This undoes what JudgeAnswerTwoYesClickListener shows, so the follow-up stays hidden if
        // the user comes back to this page.
        activity.questionView.setVisibility(View.GONE);
        activity.answerView.setVisibility(View.GONE);
        activity.bgLayout3.setVisibility(View.GONE);
        activity.bgLayout4.setVisibility(View.GONE);
        CommonUtils.searchKeyword="否";
        Intent intent = new Intent(activity,JudgeAnswerThreeActivity.class);
        activity.startActivity(intent);
    }
}
