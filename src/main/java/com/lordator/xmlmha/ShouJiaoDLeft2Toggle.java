/*
 * Toggles the 左2 mark on JudgeAnswerOneShouJiaoActivity. Each click flips sevenJiaoImageSelected,
 * swaps sevenJiaoImage between two dot drawables, and adds or removes "左2" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左2"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDLeft2Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDLeft2Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.sevenJiaoImageSelected) {
            this.activity.sevenJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.sevenJiaoImageSelected = true;
            // This goes to selectedItems, so it never touches the "左2" that ShouJiaoCLeft2Toggle
            // keeps in dataList.
            CommonUtils.selectedItems.add("左2");
        } else {
            this.activity.sevenJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.sevenJiaoImageSelected = false;
            CommonUtils.selectedItems.remove("左2");
        }
    }
}
