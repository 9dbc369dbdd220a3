/*
 * Main-thread handler that installs the drug list. Message 1 builds a new SelectYaoAdapter from
 * getYaoItems, and every message then sets the current listAdapter on the list view.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

class SelectYaoHandler extends Handler
{
    final com.lordator.xmlmha.Select_Yao_Activity activity;

    SelectYaoHandler(com.lordator.xmlmha.Select_Yao_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            activity.listAdapter = new SelectYaoAdapter(
                    activity, activity,
                    activity.getYaoItems());
        }

        // Other message codes reattach the existing listAdapter unchanged.
        activity.listView.setAdapter(activity.listAdapter);
        super.handleMessage(msg);
    }
}
