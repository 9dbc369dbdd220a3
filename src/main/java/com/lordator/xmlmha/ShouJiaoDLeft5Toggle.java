/*
 * Toggles the 左5 mark on JudgeAnswerOneShouJiaoActivity. Each click flips tenJiaoImageSelected,
 * swaps tenJiaoImage between two dot drawables, and adds or removes "左5" in the static
 * CommonUtils.selectedItems.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

/**
 *
 * "左5"手脚按钮选中状态toggle, 同步selectedItems.
 */
class ShouJiaoDLeft5Toggle implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShouJiaoDLeft5Toggle(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag alone picks the branch, so clicks alternate between add and remove.
        if (!this.activity.tenJiaoImageSelected) {
            this.activity.tenJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
            this.activity.tenJiaoImageSelected = true;
            CommonUtils.selectedItems.add("左5");
        } else {
            this.activity.tenJiaoImage.setBackgroundResource(R.drawable.shoujiao_huidian);
            this.activity.tenJiaoImageSelected = false;
            CommonUtils.selectedItems.remove("左5");
        }
    }
}
