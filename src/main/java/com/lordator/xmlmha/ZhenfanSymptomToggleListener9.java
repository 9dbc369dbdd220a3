/*
 * Toggles the fiveBackImage marker on JudgeAnswerTwoZhenfanActivity and keeps "右跟腱近端附着处" in the
 * shared CommonUtils.itemIds only while that marker shows as marked.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener9 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener9(JudgeAnswerTwoZhenfanActivity yongbansecondimageactivity) {
        super();
        activity = yongbansecondimageactivity;
    }

    @Override
    public void onClick(View v) {
        // The fiveBackMarked flag pairs each add with a later remove, so the drawable and the list
        // never fall out of step through this listener.
        if (!activity.fiveBackMarked) {
            activity.fiveBackImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.fiveBackMarked = true;
            CommonUtils.itemIds.add("右跟腱近端附着处");
        } else {
            activity.fiveBackImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.fiveBackMarked = false;
            CommonUtils.itemIds.remove("右跟腱近端附着处");
        }
    }
}
