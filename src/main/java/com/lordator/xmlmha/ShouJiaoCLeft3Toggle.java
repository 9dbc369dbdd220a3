/*
 * Toggles the 左3 mark on JudgeAnswerOneShouJiaoActivity. Each click flips eightImageSelected,
 * swaps eightImage between two dot drawables, and adds or removes "左3" in the static
 * CommonUtils.dataList.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左3"手脚按钮选中状态toggle, 同步dataList.
 */
class ShouJiaoCLeft3Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoCLeft3Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag, not the list, decides the branch, so a second click always undoes the first.
        if (!this.activity.eightImageSelected) {
            this.activity.eightImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.eightImageSelected = true;
            CommonUtils.dataList.add("左3");
        } else {
            this.activity.eightImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.eightImageSelected = false;
            CommonUtils.dataList.remove("左3");
        }
    }
}
