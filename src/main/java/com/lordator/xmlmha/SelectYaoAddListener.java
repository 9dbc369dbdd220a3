/*
 * Opens AddMedicineActivity for a result with request code 100; the result comes back through the
 * picker activity's onActivityResult.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class SelectYaoAddListener implements View.OnClickListener
{
    final com.lordator.xmlmha.Select_Yao_Activity activity;

    SelectYaoAddListener(com.lordator.xmlmha.Select_Yao_Activity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.startActivityForResult(new Intent(
                activity, AddMedicineActivity.class),
                100);
    }
}
