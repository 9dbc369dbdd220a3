/*
 * Marks the own-judgement option on the result screen and opens OwnJudgeThreeActivity. It swaps
 * both background layouts and both checkmarks to the opposite pair of drawables. It also sets the
 * static CommonUtils.resultText before starting the new screen, so the value is in place when that
 * screen starts.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * 诊断结果-自行判断监听
 */
class JudgeAnswerThreeOwnJudgeListener implements View.OnClickListener {
    private final JudgeAnswerThreeActivity activity;

    JudgeAnswerThreeOwnJudgeListener(JudgeAnswerThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.bgLayout1.setBackgroundResource(R.drawable.judgeanswer_bgone_hui);
        this.activity.bgLayout2.setBackgroundResource(R.drawable.judgeanswer_bgtwo);
        this.activity.checkmark1.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
        this.activity.checkmark2.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
        CommonUtils.resultText = "是";

        Intent intent = new Intent(this.activity, OwnJudgeThreeActivity.class);
        this.activity.startActivity(intent);
    }
}
