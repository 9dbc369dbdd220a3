/*
 * Toggles the 右5 mark on JudgeAnswerOneShouJiaoActivity. Each click flips fiveImageSelected, swaps
 * fiveImage between two dot drawables, and adds or removes "右5" in the static
 * CommonUtils.dataList.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "右5"手脚按钮选中状态toggle, 同步dataList.
 */
class ShouJiaoCRow5Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoCRow5Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag, not the list, decides the branch, so a second click undoes the first.
        if (!this.activity.fiveImageSelected) {
            this.activity.fiveImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.fiveImageSelected = true;
            CommonUtils.dataList.add("右5");
        } else {
            this.activity.fiveImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.fiveImageSelected = false;
            CommonUtils.dataList.remove("右5");
        }
    }
}
