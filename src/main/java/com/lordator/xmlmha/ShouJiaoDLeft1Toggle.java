/*
 * Toggles the 左1 mark on JudgeAnswerOneShouJiaoActivity. Each click flips sixJiaoImageSelected,
 * swaps sixJiaoImage between two dot drawables, and adds or removes "左1" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左1"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDLeft1Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDLeft1Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.sixJiaoImageSelected) {
            this.activity.sixJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.sixJiaoImageSelected = true;
            // This group writes to selectedItems rather than dataList, so equal labels from the
            // two groups stay in separate lists.
            CommonUtils.selectedItems.add("左1");
        } else {
            this.activity.sixJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.sixJiaoImageSelected = false;
            CommonUtils.selectedItems.remove("左1");
        }
    }
}
