package com.lordator.xmlmha;

import android.view.View;

/**
 * Opens the editor for the row position this listener was built with.
 */
class RemindYaoItemClickListener2 implements View.OnClickListener
{
    final com.lordator.xmlmha.RemindYaoAdapter host;
    private final int position;
    
    RemindYaoItemClickListener2(com.lordator.xmlmha.RemindYaoAdapter host, int position)
    {
        this.host = host;
        this.position = position;
    }
    
    public void onClick(View v)
    {
        host.activity.editReminder(position);
    }
}
