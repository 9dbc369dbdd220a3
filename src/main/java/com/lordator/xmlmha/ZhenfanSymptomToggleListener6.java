/*
 * Toggles the twoBackImage marker on JudgeAnswerTwoZhenfanActivity and keeps "右髂嵴" in the static
 * CommonUtils.itemIds in step with whether it is marked.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener6 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener6(JudgeAnswerTwoZhenfanActivity yongbanimageactivity) {
        super();
        activity = yongbanimageactivity;
    }

    @Override
    public void onClick(View v) {
        // twoBackMarked is flipped in both branches, so the second click reverses the first
        // click's drawable and list change.
        if (!activity.twoBackMarked) {
            activity.twoBackImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.twoBackMarked = true;
            CommonUtils.itemIds.add("右髂嵴");
        } else {
            activity.twoBackImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.twoBackMarked = false;
            CommonUtils.itemIds.remove("右髂嵴");
        }
    }
}
