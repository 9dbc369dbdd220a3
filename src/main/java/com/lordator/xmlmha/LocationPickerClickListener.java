/*
 * Shows the province and city picker, creating it on the first tap and reusing it afterwards. The
 * preselection is "provinceId-cityId" from patientInfo, or empty when no profile is loaded.
 * Because the dialog is cached, only the first tap's preselection takes effect.
 * LocationSelectedCallback writes the choice back.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.location_selecte.LocationPickerDialog;

class LocationPickerClickListener implements View.OnClickListener {
    final OwnInfoActivity activity;

    LocationPickerClickListener(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String selectedCode = "";
        if (activity.patientInfo != null) {
            selectedCode = activity.patientInfo.provinceId + "-" + activity.patientInfo.cityId;
        }
        if (activity.locationSelector == null) {
            activity.locationSelector = LocationPickerDialog.create(activity, false, selectedCode);
            activity.locationSelector.setOnAreaSelectedListener(new LocationSelectedCallback(this));
        }
        activity.locationSelector.show();
    }
}
