/*
 * Handles a tap on a time option's radio button. It checks the button, reads the option at the
 * stored position from the activity's options and saves it as selectedOption. It then returns the
 * option with RESULT_OK under the "RemindAddTime" extra and finishes the activity.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

class RemindAddTimeRadioClickListener implements View.OnClickListener {
    final RemindAddTimeAdapter adapter; // 包含此内部类的外部对象
    private final RadioButton radioButton;
    private final int position;

    RemindAddTimeRadioClickListener(final RemindAddTimeAdapter adapter, final RadioButton radioButton, final int position) {
        super();
        this.adapter = adapter;
        this.radioButton = radioButton;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        radioButton.setChecked(true);
        // The position indexes getOptions(), so that list must hold the same strings, in the same
        // order, as the adapter's items.
        adapter.activity.selectedOption = (String) adapter.activity.getOptions().get(position);// 选项
        final Intent intent = new Intent();
        intent.putExtra("RemindAddTime", adapter.activity.selectedOption);// 返回选项携带的数据
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }
}
