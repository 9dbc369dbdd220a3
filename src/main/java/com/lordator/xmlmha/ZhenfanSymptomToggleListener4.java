/*
 * Toggles the sevenImage marker on JudgeAnswerTwoZhenfanActivity and keeps "左髂后上棘" in the static
 * CommonUtils.itemIds only while that marker is set.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener4 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity  activity;

    ZhenfanSymptomToggleListener4(JudgeAnswerTwoZhenfanActivity  yongbannewimageactivity) {
        super();
        activity = yongbannewimageactivity;
    }

    @Override
    public void onClick(View v) {
        // The sevenMarked flag keeps the drawable and the list entry in step, so repeated clicks
        // alternate between adding and removing.
        if (!activity.sevenMarked) {
            activity.sevenImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.sevenMarked = true;
            CommonUtils.itemIds.add("左髂后上棘");
        } else {
            activity.sevenImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.sevenMarked = false;
            CommonUtils.itemIds.remove("左髂后上棘");
        }
    }
}
