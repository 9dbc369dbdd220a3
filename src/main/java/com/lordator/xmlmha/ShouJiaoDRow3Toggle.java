/*
 * Toggles the 右3 mark on JudgeAnswerOneShouJiaoActivity. Each click flips threeJiaoImageSelected,
 * swaps threeJiaoImage between two dot drawables, and adds or removes "右3" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "右3"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDRow3Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDRow3Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.threeJiaoImageSelected) {
            this.activity.threeJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.threeJiaoImageSelected = true;
            // This goes to selectedItems, so it never touches the "右3" that ShouJiaoCRow3Toggle
            // keeps in dataList.
            CommonUtils.selectedItems.add("右3");
        } else {
            this.activity.threeJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.threeJiaoImageSelected = false;
            CommonUtils.selectedItems.remove("右3");
        }
    }
}
