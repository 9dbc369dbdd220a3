/*
 * Toggles the threeBackImage marker on JudgeAnswerTwoZhenfanActivity, adding "第五腰部棘突" to the
 * shared CommonUtils.itemIds on marking and removing it on clearing.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener7 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener7(JudgeAnswerTwoZhenfanActivity yongbanimageactivity) {
        super();
        activity = yongbanimageactivity;
    }

    @Override
    public void onClick(View v) {
        // threeBackMarked decides the branch; setting it together with the add ensures that the
        // next click runs the matching remove.
        if (!activity.threeBackMarked) {
            activity.threeBackImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.threeBackMarked = true;
            CommonUtils.itemIds.add("第五腰部棘突");
        } else {
            activity.threeBackImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.threeBackMarked = false;
            CommonUtils.itemIds.remove("第五腰部棘突");
        }
    }
}
