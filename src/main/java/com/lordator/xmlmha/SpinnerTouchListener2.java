/*
 * Touch handler that opens a CustomDialog over the choices in the touched view's
 * tag_spinner_select tag, titled by its tag_spinner_title tag, with the given text view passed in.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordator.xmlmha.util.CustomDialog;

import java.util.IdentityHashMap;
import java.util.List;

class SpinnerTouchListener2 implements View.OnTouchListener {

    final UserVerificationMyInfoActivity activity;
    private final IdentityHashMap optionMap;
    private final String type;
    private final TextView textView;

    SpinnerTouchListener2(UserVerificationMyInfoActivity act, IdentityHashMap option_map, String type2, TextView textView2) {
        activity = act;
        this.optionMap = option_map;
        this.type = type2;
        this.textView = textView2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        List<String> selectionList = (List<String>) view.getTag(R.id.tag_spinner_select);
        String title = (String) view.getTag(R.id.tag_spinner_title);
        // An empty option map goes to the dialog as null with false; otherwise the map is passed
        // with true only for type "checkbox" and false for any other type.
        if (optionMap.size() > 0) {
            if (type.equals("checkbox")) {
                new CustomDialog(selectionList, textView, activity, title, optionMap, null, true,
                        null).showDialog();
            } else {
                new CustomDialog(selectionList, textView, activity, title, optionMap, null, false,
                        null).showDialog();
            }
        } else {
            new CustomDialog(selectionList, textView, activity, title, null, null, false,
                    null).showDialog();
        }
        // Returning false does not consume the touch, so other handling of the event still runs.
        return false;
    }
}
