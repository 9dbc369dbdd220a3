/*
 * Toggles the 右2 mark on JudgeAnswerOneShouJiaoActivity. Each click flips fourJiaoImageSelected,
 * swaps fourJiaoImage between two dot drawables, and adds or removes "右2" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "右2"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDRow2Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDRow2Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.fourJiaoImageSelected) {
            this.activity.fourJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.fourJiaoImageSelected = true;
            // This goes to selectedItems, so it never touches the "右2" that ShouJiaoCRow2Toggle
            // keeps in dataList.
            CommonUtils.selectedItems.add("右2");
        } else {
            this.activity.fourJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.fourJiaoImageSelected = false;
            CommonUtils.selectedItems.remove("右2");
        }
    }
}
