/*
 * Toggles the 左2 mark on JudgeAnswerOneShouJiaoActivity. Each click flips nightImageSelected,
 * swaps nightImage between two dot drawables, and adds or removes "左2" in the static
 * CommonUtils.dataList.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左2"手脚按钮选中状态toggle, 同步dataList.
 */
class ShouJiaoCLeft2Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoCLeft2Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag alone picks the branch, so clicks alternate between add and remove.
        if (!this.activity.nightImageSelected) {
            this.activity.nightImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.nightImageSelected = true;
            CommonUtils.dataList.add("左2");
        } else {
            this.activity.nightImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.nightImageSelected = false;
            CommonUtils.dataList.remove("左2");
        }
    }
}
