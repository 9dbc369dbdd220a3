/*
 * Toggles the 左4 mark on JudgeAnswerOneShouJiaoActivity. Each click flips sevenImageSelected,
 * swaps sevenImage between two dot drawables, and adds or removes "左4" in the static
 * CommonUtils.dataList.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左4"手脚按钮选中状态toggle, 同步dataList.
 */
class ShouJiaoCLeft4Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoCLeft4Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.sevenImageSelected) {
            this.activity.sevenImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.sevenImageSelected = true;
            CommonUtils.dataList.add("左4");
        } else {
            this.activity.sevenImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.sevenImageSelected = false;
            // remove drops only the first equal entry, so the list holds one "左4" per select that
            // has not yet been undone.
            CommonUtils.dataList.remove("左4");
        }
    }
}
