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
        // Returning false lets the view handle the touch; each touch event, including down and up,
        // can start the search.
        activity.startActivityForResult(intent, 99);
        return false;
    }
}
