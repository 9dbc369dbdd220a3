package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the chosen time, or "" when nothing is selected, always with RESULT_OK.
 */
class SelectTimeConfirmListener implements View.OnClickListener
{
    final com.lordator.xmlmha.Select_Time_Activity activity;
    
    SelectTimeConfirmListener(com.lordator.xmlmha.Select_Time_Activity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        Intent intent = new Intent();
        // selectedPosition is static, so a choice survives across instances of the activity; -1 means
        // nothing is chosen.
        if (com.lordator.xmlmha.Select_Time_Activity.selectedPosition == -1)
        {
            intent.putExtra("time", "");
        }
        else
        {
            // The index must still lie within items, or get throws.
            intent.putExtra(
                    "time",
                    (String) this.activity.items
                            .get(com.lordator.xmlmha.Select_Time_Activity.selectedPosition));
            
        }
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
