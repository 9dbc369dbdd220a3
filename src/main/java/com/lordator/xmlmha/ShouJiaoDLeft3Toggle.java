/*
 * Toggles the 左3 mark on JudgeAnswerOneShouJiaoActivity. Each click flips eightJiaoImageSelected,
 * swaps eightJiaoImage between two dot drawables, and adds or removes "左3" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左3"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDLeft3Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDLeft3Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.eightJiaoImageSelected) {
            this.activity.eightJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.eightJiaoImageSelected = true;
            // This goes to selectedItems, so it never touches the "左3" that ShouJiaoCLeft3Toggle
            // keeps in dataList.
            CommonUtils.selectedItems.add("左3");
        } else {
            this.activity.eightJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.eightJiaoImageSelected = false;
            CommonUtils.selectedItems.remove("左3");
        }
    }
}
