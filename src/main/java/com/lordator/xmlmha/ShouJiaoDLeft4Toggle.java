/*
 * Toggles the 左4 mark on JudgeAnswerOneShouJiaoActivity. Each click flips nightJiaoImageSelected,
 * swaps nightJiaoImage between two dot drawables, and adds or removes "左4" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左4"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDLeft4Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDLeft4Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.nightJiaoImageSelected) {
            this.activity.nightJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.nightJiaoImageSelected = true;
            // This goes to selectedItems, so it never touches the "左4" that ShouJiaoCLeft4Toggle
            // keeps in dataList.
            CommonUtils.selectedItems.add("左4");
        } else {
            this.activity.nightJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.nightJiaoImageSelected = false;
            CommonUtils.selectedItems.remove("左4");
        }
    }
}
