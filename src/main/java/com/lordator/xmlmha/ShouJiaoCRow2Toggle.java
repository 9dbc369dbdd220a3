/*
 * Toggles the 右2 mark on JudgeAnswerOneShouJiaoActivity. Each click flips twoImageSelected, swaps
 * twoImage between two dot drawables, and adds or removes "右2" in the static CommonUtils.dataList.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "右2"手脚按钮选中状态toggle, 同步dataList.
 */
class ShouJiaoCRow2Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoCRow2Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag, not the list, decides the branch, so a second click undoes the first.
        if (!this.activity.twoImageSelected) {
            this.activity.twoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.twoImageSelected = true;
            CommonUtils.dataList.add("右2");
        } else {
            this.activity.twoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.twoImageSelected = false;
            CommonUtils.dataList.remove("右2");
        }
    }
}
