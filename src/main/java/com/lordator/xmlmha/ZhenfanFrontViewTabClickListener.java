/*
 * Switches JudgeAnswerTwoZhenfanActivity back to its first view, mirroring
 * ZhenfanBackViewTabClickListener. The tab colours are swapped, the shared backgroundBitmap is
 * recycled and replaced by zhengmian_bg on layoutOne, and layoutOne becomes visible while
 * layoutTwo becomes invisible.
 */
package com.lordator.xmlmha;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ZhenfanFrontViewTabClickListener implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanFrontViewTabClickListener(JudgeAnswerTwoZhenfanActivity zuzhiceshi_2_newactivity) {
        super();
        activity = zuzhiceshi_2_newactivity;
    }

    @Override
    public void onClick(View v) {
        activity.fingerButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.fingerButton.setBackgroundResource(R.drawable.button_tuhuangse);
        activity.toeButton.setTextColor(activity.getResources().getColor(R.color.tuhuangse));
        activity.toeButton.setBackgroundResource(R.drawable.button_baise);
        try {
            // Clearing both backgrounds first means no layout still refers to the bitmap that is
            // recycled just below.
            activity.layoutTwo.setBackgroundDrawable(null);
            activity.layoutOne.setBackgroundDrawable(null);
            if (activity.backgroundBitmap != null) {
                activity.backgroundBitmap.recycle();
            }
            activity.backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.zhengmian_bg);
            activity.layoutOne.setBackgroundDrawable(new BitmapDrawable(activity.backgroundBitmap));
        } catch (Exception e) {
        }
        // Any exception from the decode is dropped, so the view switch still happens even if
        // layoutOne is left without a background.
        activity.layoutOne.setVisibility(View.VISIBLE);
        activity.layoutTwo.setVisibility(View.INVISIBLE);
    }
}
