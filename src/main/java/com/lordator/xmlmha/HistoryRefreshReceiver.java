/*
 * Broadcast receiver that makes CaseHistoryFourActivity reload its records when a broadcast with
 * the action "histroy" arrives. All other actions are ignored.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HistoryRefreshReceiver extends BroadcastReceiver{

    final CaseHistoryFourActivity activity;
    
    HistoryRefreshReceiver(CaseHistoryFourActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("histroy")) {
            activity.loadRecords();
        }
    }
}
