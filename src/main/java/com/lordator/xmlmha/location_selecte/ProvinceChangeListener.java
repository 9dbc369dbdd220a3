/*
 * Keeps the city wheel in step with the province wheel by replacing the city list whenever the
 * province changes.
 */
package com.lordator.xmlmha.location_selecte;

import com.lordator.xmlmha.location_selecte.wheelview.OnWheelChangedListener;
import com.lordator.xmlmha.location_selecte.wheelview.WheelView;
import com.lordator.xmlmha.model.Province;
import com.lordator.xmlmha.util.CommonUtils;

class ProvinceChangeListener implements OnWheelChangedListener {
    final AreasWheel wheel;

    ProvinceChangeListener(AreasWheel areaswheel) {
        wheel = areaswheel;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        // The third argument becomes the province index into CommonUtils.checkItems, so it must be
        // in range.
        wheel.provinceIndex = j;
        wheel.cityAdapter.setCities(((Province) CommonUtils.checkItems.get(wheel.provinceIndex)).cities);
        wheel.cityWheel.setAdapter(wheel.cityAdapter);
        // On every province change, the city named by the second setAreaSelection part is
        // reselected; without that part, the first city is chosen.
        if(wheel.selectedParts != null && wheel.selectedParts.length > 1)
            wheel.cityWheel.setCurrentItem(wheel.cityAdapter.getItemIndex(wheel.selectedParts[1]));
        else
            wheel.cityWheel.setCurrentItem(0);
    }
}
