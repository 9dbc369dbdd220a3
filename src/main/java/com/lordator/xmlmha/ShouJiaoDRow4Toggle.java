/*
 * Toggles the 右4 mark on JudgeAnswerOneShouJiaoActivity. Each click flips twoJiaoImageSelected,
 * swaps twoJiaoImage between two dot drawables, and adds or removes "右4" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "右4"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDRow4Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDRow4Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.twoJiaoImageSelected) {
            this.activity.twoJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.twoJiaoImageSelected = true;
            // This goes to selectedItems, so it never touches the "右4" that ShouJiaoCRow4Toggle
            // keeps in dataList.
            CommonUtils.selectedItems.add("右4");
        } else {
            this.activity.twoJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.twoJiaoImageSelected = false;
            CommonUtils.selectedItems.remove("右4");
        }
    }
}
