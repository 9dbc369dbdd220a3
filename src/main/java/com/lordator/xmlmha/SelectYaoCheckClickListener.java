/*
 * Radio-button tap handler for a drug row. It reads the row's map, inverts its checked flag, shows
 * the new state on the button and writes the map back into the adapter list.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

class SelectYaoCheckClickListener implements View.OnClickListener
{
    final com.lordator.xmlmha.SelectYaoAdapter adapter;
    private final int position;
    private final RadioButton checkBox;
    
    SelectYaoCheckClickListener(com.lordator.xmlmha.SelectYaoAdapter adapter, int position, RadioButton checkBox)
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
        // The button is set from the stored flag, not from its own state, so the map decides what
        // is shown.
        checkBox.setChecked(!checked);
        map.remove("checked");
        map.put("checked", !checked);
        adapter.items.set(position, map);
    }
}
