/*
 * Switches JudgeAnswerTwoZhenfanActivity to its second view. It swaps the two tab buttons'
 * colours, recycles the shared backgroundBitmap, decodes fangmian_bg onto layoutTwo, and then
 * shows layoutTwo while hiding layoutOne. ZhenfanFrontViewTabClickListener mirrors this and uses
 * the same bitmap field.
 */
package com.lordator.xmlmha;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class ZhenfanBackViewTabClickListener implements View.OnClickListener {
    final JudgeAnswerTwoZhenfanActivity activity;

    ZhenfanBackViewTabClickListener(JudgeAnswerTwoZhenfanActivity zuzhiceshi_2_newactivity) {
        super();
        activity = zuzhiceshi_2_newactivity;
    }

    @Override
    public void onClick(View v) {
        activity.fingerButton.setTextColor(activity.getResources().getColor(R.color.tuhuangse));
        activity.fingerButton.setBackgroundResource(R.drawable.button_baise);
        activity.toeButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.toeButton.setBackgroundResource(R.drawable.button_tuhuangse);

        try {
            // Both backgrounds are detached before the recycle, so no view still draws the old
            // bitmap after its memory is freed.
            activity.layoutTwo.setBackgroundDrawable(null);
            activity.layoutOne.setBackgroundDrawable(null);
            if (activity.backgroundBitmap != null) {
                activity.backgroundBitmap.recycle();
            }
            activity.backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.fangmian_bg);
            activity.layoutTwo.setBackgroundDrawable(new BitmapDrawable(activity.backgroundBitmap));
        } catch (Exception e) {
            // The failure is logged, and the visibility switch below still runs, which can leave
            // layoutTwo without a background.
            CommonUtils.logError(JudgeAnswerTwoZhenfanActivity.class, "zuzhi_button.setOnClickListener", e);
        }

        activity.layoutOne.setVisibility(View.INVISIBLE);
        activity.layoutTwo.setVisibility(View.VISIBLE);
    }
}
