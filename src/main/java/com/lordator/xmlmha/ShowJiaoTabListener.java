/*
 * Switches the screen to the foot tab. It restyles both tab buttons, shows the foot layout in
 * place of the hand layout, and gives the foot layout a newly decoded background. The activity's
 * single backgroundBitmap is shared with the hand tab listener, so the old bitmap is freed before
 * the next one is decoded.
 */
package com.lordator.xmlmha;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 *
 * 点击脚按钮监听.
 */
class ShowJiaoTabListener implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShowJiaoTabListener(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.fingerButton.setTextColor(this.activity.getResources().getColor(R.color.tuhuangse));
        this.activity.fingerButton.setBackgroundResource(R.drawable.button_baise);

        this.activity.toeButton.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.toeButton.setBackgroundResource(R.drawable.button_tuhuangse);

        this.activity.handBackgroundLayout.setVisibility(View.GONE);
        this.activity.footBackgroundLayout.setVisibility(View.VISIBLE);

        // Any exception is swallowed here. Since visibility was already switched above, a failure
        // leaves the foot layout shown without a background.
        try {
            // Both backgrounds are detached before recycle, so no layout is left drawing a
            // recycled bitmap.
            this.activity.handBackgroundLayout.setBackgroundDrawable(null);
            this.activity.footBackgroundLayout.setBackgroundDrawable(null);

            if (this.activity.backgroundBitmap != null) {
                this.activity.backgroundBitmap.recycle();
            }

            this.activity.backgroundBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.jiao);
            this.activity.footBackgroundLayout.setBackgroundDrawable(new BitmapDrawable(this.activity.backgroundBitmap));
            this.activity.footBackgroundLayout.invalidate();
        } catch (Exception ignore) {

        }
    }
}
