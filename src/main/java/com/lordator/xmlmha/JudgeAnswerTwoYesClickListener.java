/*
 * Selects "是" on JudgeAnswerTwoActivity: it swaps the styles of options one and two, reveals the
 * follow-up question, answer and third and fourth option layouts, and stores the choice in
 * CommonUtils.searchKeyword. It neither navigates nor sets hasAnswered, so the next button still
 * shows its toast until another listener sets that flag.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerTwoYesClickListener implements View.OnClickListener {
    final JudgeAnswerTwoActivity activity;

    JudgeAnswerTwoYesClickListener(JudgeAnswerTwoActivity liuchengtu) {
        super();
        activity = liuchengtu;
    }

    @Override
    public void onClick(View v) {
        activity.bgLayout1.setBackgroundResource(R.drawable.judgeanswer_bgone_hui);
        activity.bgLayout2.setBackgroundResource(R.drawable.judgeanswer_bgtwo);
        activity.checkmark1.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
        activity.checkmark2.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
        activity.questionView.setVisibility(View.VISIBLE);
        activity.answerView.setVisibility(View.VISIBLE);
        activity.bgLayout3.setVisibility(View.VISIBLE);
        activity.bgLayout4.setVisibility(View.VISIBLE);
        CommonUtils.searchKeyword="是";
    }
}
