/*
 * Opens AddMedicineActivity for a result under request code 100, so the new medicine comes back
 * through the drug-use activity's onActivityResult.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class UseDrugAddListener implements View.OnClickListener
{
    final com.lordator.xmlmha.UseDrugControlActivity activity;
    
    UseDrugAddListener(com.lordator.xmlmha.UseDrugControlActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        activity.startActivityForResult(new Intent(activity, AddMedicineActivity.class),
                100);
    }
}
