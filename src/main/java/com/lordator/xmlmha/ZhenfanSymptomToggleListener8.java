/*
 * Toggles the fourBackImage marker on JudgeAnswerTwoZhenfanActivity and adds or removes "左跟腱近端附着处"
 * in the static CommonUtils.itemIds so the list matches the marker.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener8 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener8(JudgeAnswerTwoZhenfanActivity yongbanimageactivity) {
        super();
        activity = yongbanimageactivity;
    }

    @Override
    public void onClick(View v) {
        // fourBackMarked holds the state between clicks, so the label is added on one click and
        // removed on the next.
        if (!activity.fourBackMarked) {
            activity.fourBackImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.fourBackMarked = true;
            CommonUtils.itemIds.add("左跟腱近端附着处");
        } else {
            activity.fourBackImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.fourBackMarked = false;
            CommonUtils.itemIds.remove("左跟腱近端附着处");
        }
    }
}
