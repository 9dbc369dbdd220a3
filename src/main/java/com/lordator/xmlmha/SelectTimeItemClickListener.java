/*
 * Row tap handler for the time list. It records this row's index as the shared selectedPosition
 * and asks the adapter to redraw, which moves the radio check to this row.
 */
package com.lordator.xmlmha;

import android.view.View;

class SelectTimeItemClickListener implements View.OnClickListener
{
    final com.lordator.xmlmha.SelectTimeAdapter adapter;
    private final int position;
    
    SelectTimeItemClickListener(com.lordator.xmlmha.SelectTimeAdapter adapter, int position)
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
