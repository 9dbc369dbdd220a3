/*
 * Radio-button tap handler that works like the row handler: it sets the static selectedPosition to
 * this row and redraws the list, so only this row stays checked.
 */
package com.lordator.xmlmha;

import android.view.View;

class SelectTimeRadioClickListener implements View.OnClickListener
{
    final com.lordator.xmlmha.SelectTimeAdapter adapter;
    private final int position;
    
    SelectTimeRadioClickListener(com.lordator.xmlmha.SelectTimeAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
    
    public void onClick(View v)
    {
        com.lordator.xmlmha.Select_Time_Activity.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
