/*
 * Row tap handler for a drug row that does the same as the radio handler: it inverts the map's
 * checked flag, updates the given radio button and stores the map back at its position.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

class SelectYaoRowClickListener implements View.OnClickListener
{
    final com.lordator.xmlmha.SelectYaoAdapter adapter;
    private final int position;
    private final RadioButton checkBox;

    SelectYaoRowClickListener(com.lordator.xmlmha.SelectYaoAdapter adapter, int position, RadioButton checkBox)
    {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    public void onClick(View v)
    {
        Map map = (Map) adapter.items.get(position);
        boolean checked = (Boolean) map
                .get("checked");
        // Only this button is toggled and the adapter is not redrawn, so only this row changes on
        // screen.
        checkBox.setChecked(!checked);
        map.remove("checked");
        map.put("checked", !checked);
        adapter.items.set(position, map);
    }
}
