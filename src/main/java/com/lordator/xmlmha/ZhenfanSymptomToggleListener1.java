/*
 * Toggles one marker image on JudgeAnswerTwoZhenfanActivity between two drawables and keeps the
 * label "左髂嵴" in the shared CommonUtils.itemIds in step with it.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener1 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener1(JudgeAnswerTwoZhenfanActivity yongbannewimageactivity) {
        super();
        activity = yongbannewimageactivity;
    }

    @Override
    public void onClick(View v) {
        // The oneBackMarked flag decides whether this click adds or removes the label, so a second
        // click undoes the first.
        if (!activity.oneBackMarked) {
            activity.oneBackImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.oneBackMarked = true;
            CommonUtils.itemIds.add("左髂嵴");
        } else {
            activity.oneBackImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.oneBackMarked = false;
            CommonUtils.itemIds.remove("左髂嵴");
        }
    }
}
