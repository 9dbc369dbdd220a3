/*
 * A wheel change listener that ignores every change; AreasWheel attaches it to the city wheel in
 * three-level mode.
 */
package com.lordator.xmlmha.location_selecte;

import com.lordator.xmlmha.location_selecte.wheelview.OnWheelChangedListener;
import com.lordator.xmlmha.location_selecte.wheelview.WheelView;

class NoopWheelListener implements OnWheelChangedListener {
    final AreasWheel wheel;

    NoopWheelListener(AreasWheel areaswheel) {
        wheel = areaswheel;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {}
}
