/*
 * Toggles the 右4 mark on JudgeAnswerOneShouJiaoActivity. Each click flips fourImageSelected, swaps
 * fourImage between two dot drawables, and adds or removes "右4" in the static
 * CommonUtils.dataList.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "右4"手脚按钮选中状态toggle, 同步dataList.
 */
class ShouJiaoCRow4Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoCRow4Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag alone picks the branch, so clicks alternate between add and remove.
        if (!this.activity.fourImageSelected) {
            this.activity.fourImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.fourImageSelected = true;
            CommonUtils.dataList.add("右4");
        } else {
            this.activity.fourImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.fourImageSelected = false;
            CommonUtils.dataList.remove("右4");
        }
    }
}
