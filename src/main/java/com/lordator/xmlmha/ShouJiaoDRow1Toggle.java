/*
 * Toggles the 右1 mark on JudgeAnswerOneShouJiaoActivity. Each click flips fiveJiaoImageSelected,
 * swaps fiveJiaoImage between two dot drawables, and adds or removes "右1" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "右1"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDRow1Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDRow1Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!this.activity.fiveJiaoImageSelected) {
            this.activity.fiveJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.fiveJiaoImageSelected = true;
            CommonUtils.selectedItems.add("右1");
        } else {
            this.activity.fiveJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.fiveJiaoImageSelected = false;
            // remove drops only the first equal entry, so one deselect takes out one "右1".
            CommonUtils.selectedItems.remove("右1");
        }
    }
}
