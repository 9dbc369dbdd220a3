/*
 * Toggles the fiveImage marker on JudgeAnswerTwoZhenfanActivity and adds or removes "右髂前上棘" in the
 * static CommonUtils.itemIds in step with it.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanSymptomToggleListener2 implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanSymptomToggleListener2(JudgeAnswerTwoZhenfanActivity yongbannewimageactivity) {
        super();
        activity = yongbannewimageactivity;
    }

    @Override
    public void onClick(View v) {
        // fiveMarked holds the marker's state across clicks, so an add on one click is matched by
        // a remove on the next.
        if (!activity.fiveMarked) {
            activity.fiveImage.setBackgroundResource(R.drawable.shoujiao_landian);
            activity.fiveMarked = true;
            CommonUtils.itemIds.add("右髂前上棘");
        } else {
            activity.fiveImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            activity.fiveMarked = false;
            CommonUtils.itemIds.remove("右髂前上棘");
        }
    }
}
