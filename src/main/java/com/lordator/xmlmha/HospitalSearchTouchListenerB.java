package com.lordator.xmlmha;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class HospitalSearchTouchListenerB implements View.OnTouchListener {

    final UserVerificationMyInfoActivity activity;

    HospitalSearchTouchListenerB(final UserVerificationMyInfoActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent keyCode) {
        Intent intent = new Intent(activity, HospitalSearch.class);
        // Returning false lets the view handle the touch; each touch event can start the search.
        activity.startActivityForResult(intent, 99);
        return false;
    }
}
