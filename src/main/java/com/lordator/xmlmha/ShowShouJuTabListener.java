/*
 * Switches the screen to the hand tab. It restyles both tab buttons, decodes a new background for
 * the hand layout, and then shows the hand layout in place of the foot layout. It shares the
 * activity's single backgroundBitmap with the foot tab listener, recycling the previous bitmap
 * before replacing it.
 */
package com.lordator.xmlmha;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 *
 * 点击手按钮监听.
 */
class ShowShouJuTabListener implements View.OnClickListener {
    private final JudgeAnswerOneShouJiaoActivity activity;

    ShowShouJuTabListener(JudgeAnswerOneShouJiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.fingerButton.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.fingerButton.setBackgroundResource(R.drawable.button_tuhuangse);

        this.activity.toeButton.setTextColor(this.activity.getResources().getColor(R.color.tuhuangse));
        this.activity.toeButton.setBackgroundResource(R.drawable.button_baise);

        try {
            // Both backgrounds are cleared first, so neither layout still points at the bitmap
            // that is about to be recycled.
            this.activity.handBackgroundLayout.setBackgroundDrawable(null);
            this.activity.footBackgroundLayout.setBackgroundDrawable(null);

            if (this.activity.backgroundBitmap != null) {
                this.activity.backgroundBitmap.recycle();
            }

            this.activity.backgroundBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.shou_ju);
            this.activity.handBackgroundLayout.setBackgroundDrawable(new BitmapDrawable(this.activity.backgroundBitmap));
        } catch (Exception ignore) {

        }

        // Visibility is set after the try, so the hand layout is shown even when decoding throws
        // and the exception is swallowed.
        this.activity.handBackgroundLayout.setVisibility(View.VISIBLE);
        this.activity.footBackgroundLayout.setVisibility(View.GONE);
    }
}
