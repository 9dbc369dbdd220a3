/*
 * Toggles the fourImage marker on JudgeAnswerTwoZhenfanActivity, keeping "左第七肋软骨关节" in the shared
 * CommonUtils.itemIds only while the marker shows the marked drawable.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener13 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener13(JudgeAnswerTwoZhenfanActivity yongbansecondimageactivity) {
        super();
        activity = yongbansecondimageactivity;
    }

    @Override
    public void onClick(View v) {
        // fourMarked picks the branch; an unset flag adds the label, and a set flag removes it and
        // resets the image.
        if (!activity.fourMarked) {
            activity.fourImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.fourMarked = true;
            CommonUtils.itemIds.add("左第七肋软骨关节");
        } else {
            activity.fourImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.fourMarked = false;
            CommonUtils.itemIds.remove("左第七肋软骨关节");
        }
    }
}
