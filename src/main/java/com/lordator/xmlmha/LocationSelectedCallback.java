/*
 * Receives the picker's choice and writes it into cityEdit. The path becomes the visible text, and
 * the province and city names are kept as view tags under the provice_id and city_id keys rather
 * than in the text.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.location_selecte.OnAreaSelectedListener;

class LocationSelectedCallback implements OnAreaSelectedListener {
    final LocationPickerClickListener picker;

    LocationSelectedCallback(LocationPickerClickListener picker) {
        this.picker = picker;
    }

    @Override
    public void onAreaSelected(String selectedPath, String provinceName, String cityName) {
        picker.activity.cityEdit.setText(selectedPath);
        picker.activity.cityEdit.setTag(R.id.provice_id, provinceName);
        picker.activity.cityEdit.setTag(R.id.city_id, cityName);
    }
}
