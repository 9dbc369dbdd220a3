package com.lordator.xmlmha;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class HospitalSearchTouchListener2 implements View.OnTouchListener {

    final UserVerificationMyInfoActivity activity;

    HospitalSearchTouchListener2(final UserVerificationMyInfoActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intent intent = new Intent(activity, HospitalSearch.class);
        // Returning false leaves the touch unconsumed; the row is not clickable, so only the down
        // event of a tap reaches here.
        activity.startActivityForResult(intent, 99);
        return false;
    }
}
