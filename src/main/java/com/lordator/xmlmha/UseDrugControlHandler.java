/*
 * Main-thread handler for the drug-use screen. Message 1 builds a fresh UseDrugAdapter from
 * getDrugItems, and every message then attaches listAdapter to the list view.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

class UseDrugControlHandler extends Handler
{
    final com.lordator.xmlmha.UseDrugControlActivity activity;
    
    UseDrugControlHandler(com.lordator.xmlmha.UseDrugControlActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            activity.listAdapter = new UseDrugAdapter(activity, activity, activity.getDrugItems());
        }
        
        // Codes other than 1 reattach whatever adapter is current.
        activity.listView.setAdapter(activity.listAdapter);
        super.handleMessage(msg);
    }
}
