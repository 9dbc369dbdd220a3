/*
 * Click handler that opens HospitalSearch for a result, so its answer reaches the activity's
 * onActivityResult under request code 99.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class HospitalSearchButtonListener implements View.OnClickListener {

    final UserVerificationMyInfoActivity activity;

    HospitalSearchButtonListener(UserVerificationMyInfoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HospitalSearch.class);
        activity.startActivityForResult(intent, 99);
    }
}
