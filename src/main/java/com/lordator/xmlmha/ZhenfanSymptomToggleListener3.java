/*
 * Toggles the sixImage marker on JudgeAnswerTwoZhenfanActivity, adding "右髂后上棘" to the shared
 * CommonUtils.itemIds when it is marked and removing it when it is cleared.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener3 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener3(JudgeAnswerTwoZhenfanActivity yongbannewimageactivity) {
        super();
        activity = yongbannewimageactivity;
    }

    @Override
    public void onClick(View v) {
        // sixMarked starts each click by deciding the branch, then is flipped so the next click
        // takes the other branch.
        if (!activity.sixMarked) {
            activity.sixImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.sixMarked = true;
            CommonUtils.itemIds.add("右髂后上棘");
        } else {
            activity.sixImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.sixMarked = false;
            CommonUtils.itemIds.remove("右髂后上棘");
        }
    }
}
