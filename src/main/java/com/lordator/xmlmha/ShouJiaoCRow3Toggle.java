/*
 * Toggles the 右3 mark on JudgeAnswerOneShouJiaoActivity. Each click flips threeImageSelected,
 * swaps threeImage between two dot drawables, and adds or removes "右3" in the static
 * CommonUtils.dataList.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "右3"手脚按钮选中状态toggle, 同步dataList.
 */
class ShouJiaoCRow3Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoCRow3Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.threeImageSelected) {
            this.activity.threeImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.threeImageSelected = true;
            CommonUtils.dataList.add("右3");
        } else {
            this.activity.threeImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.threeImageSelected = false;
            // remove drops only the first equal entry, so one deselect takes out one "右3".
            CommonUtils.dataList.remove("右3");
        }
    }
}
