/*
 * Toggles the eightImage marker on JudgeAnswerTwoZhenfanActivity, and adds or removes "左髂前上棘" in
 * the shared CommonUtils.itemIds to match the marker.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener5 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener5(JudgeAnswerTwoZhenfanActivity yongbanimageactivity) {
        super();
        activity = yongbanimageactivity;
    }

    @Override
    public void onClick(View v) {
        // eightMarked tells whether the label is already in the list, so the click either appends
        // it or takes it out.
        if (!activity.eightMarked) {
            activity.eightImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.eightMarked = true;
            CommonUtils.itemIds.add("左髂前上棘");
        } else {
            activity.eightImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.eightMarked = false;
            CommonUtils.itemIds.remove("左髂前上棘");
        }
    }
}
