/*
 * Closes the drug-use screen without calling setResult, so the caller gets a canceled result and
 * nothing is returned.
 */
package com.lordator.xmlmha;

import android.view.View;

class UseDrugCancelListener implements View.OnClickListener
{
    final com.lordator.xmlmha.UseDrugControlActivity activity;
    
    UseDrugCancelListener(com.lordator.xmlmha.UseDrugControlActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        activity.finish();
    }
}
