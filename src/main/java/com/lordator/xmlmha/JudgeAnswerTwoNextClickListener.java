/*
 * Moves from JudgeAnswerTwoActivity to JudgeAnswerThreeActivity only after hasAnswered is set;
 * otherwise it shows a centred short toast and stays on the page.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class JudgeAnswerTwoNextClickListener implements View.OnClickListener {
    final JudgeAnswerTwoActivity activity;

    JudgeAnswerTwoNextClickListener(JudgeAnswerTwoActivity liuchengtu) {
        super();
        activity = liuchengtu;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasAnswered) {
            Intent intent = new Intent(activity,JudgeAnswerThreeActivity.class);
            activity.startActivity(intent);
            return;
        }
        // A duration of 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER; the toast is
        // kept in the activity's field.
        activity.toast = Toast.makeText(activity, "选项不能为空！", 0);
        activity.toast.setGravity(17, 0, 0);
        activity.toast.show();
    }
}
