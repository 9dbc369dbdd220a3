/*
 * Toggles the 左5 mark on JudgeAnswerOneShouJiaoActivity. Each click flips sixImageSelected, swaps
 * sixImage between two dot drawables, and adds or removes "左5" in the static CommonUtils.dataList.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左5"手脚按钮选中状态toggle, 同步dataList.
 */
class ShouJiaoCLeft5Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoCLeft5Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag alone picks the branch, so clicks alternate between add and remove.
        if (!this.activity.sixImageSelected) {
            this.activity.sixImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.sixImageSelected = true;
            CommonUtils.dataList.add("左5");
        } else {
            this.activity.sixImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.sixImageSelected = false;
            CommonUtils.dataList.remove("左5");
        }
    }
}
