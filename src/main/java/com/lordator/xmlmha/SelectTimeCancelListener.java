/*
 * Closes the time picker without setting a result, so the caller gets the default canceled result;
 * selectedPosition is left unchanged.
 */
package com.lordator.xmlmha;

import android.view.View;

class SelectTimeCancelListener implements View.OnClickListener
{
    final com.lordator.xmlmha.Select_Time_Activity activity;
    
    SelectTimeCancelListener(com.lordator.xmlmha.Select_Time_Activity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
