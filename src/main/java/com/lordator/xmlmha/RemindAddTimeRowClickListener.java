/*
 * Handles a tap anywhere on a time option's row and does the same work as the radio-button
 * listener. It marks the button checked, stores the option string at this position in
 * selectedOption, hands it back under "RemindAddTime" with RESULT_OK and closes the picker.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

class RemindAddTimeRowClickListener implements View.OnClickListener {
    final RemindAddTimeAdapter adapter; // 包含此内部类的外部对象
    private final RadioButton radioButton;
    private final int position;

    RemindAddTimeRowClickListener(final RemindAddTimeAdapter adapter, final RadioButton radioButton, final int position) {
        super();
        this.adapter = adapter;
        this.radioButton = radioButton;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        radioButton.setChecked(true);
        adapter.activity.selectedOption = (String) adapter.activity.getOptions().get(position);// 选项
        final Intent intent = new Intent();
        intent.putExtra("RemindAddTime", adapter.activity.selectedOption);// 返回选项携带的数据
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        // Calling finish right after setResult delivers the chosen option to the activity that
        // started this picker.
        adapter.activity.finish();
    }
}
