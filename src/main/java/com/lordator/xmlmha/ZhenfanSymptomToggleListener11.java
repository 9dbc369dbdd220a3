/*
 * Toggles the twoImage marker on JudgeAnswerTwoZhenfanActivity and keeps "左第一肋软骨关节" in the static
 * CommonUtils.itemIds only while that marker is set.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener11 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener11(JudgeAnswerTwoZhenfanActivity yongbansecondimageactivity) {
        super();
        activity = yongbansecondimageactivity;
    }

    @Override
    public void onClick(View v) {
        // The twoMarked flag pairs each add with a later remove, so clicks alternate between the
        // two branches.
        if (!activity.twoMarked) {
            activity.twoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.twoMarked = true;
            CommonUtils.itemIds.add("左第一肋软骨关节");
        } else {
            activity.twoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.twoMarked = false;
            CommonUtils.itemIds.remove("左第一肋软骨关节");
        }
    }
}
