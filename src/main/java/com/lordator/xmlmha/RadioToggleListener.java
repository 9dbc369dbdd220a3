package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

/*
 * RadioToggleListener - toggles the "checked" flag of an item and its radio button
 */
class RadioToggleListener implements View.OnClickListener {
    final UseDrugAdapter UseDrugAdapter;

   RadioToggleListener(UseDrugAdapter adapter, int position, RadioButton rb)
   {
     this.UseDrugAdapter = adapter;
       this.position = position;
       this.radioButton = rb;
   }

    private final int position;
    private final RadioButton radioButton;
  
  public void onClick(View v) {
      boolean bChecked;

      // Each item is a Map whose "checked" value must be a non-null Boolean; a missing key makes
      // the unboxing below throw.
      Map m = (Map) this.UseDrugAdapter.items.get(this.position);

      bChecked = (Boolean) m.get("checked");

      // reflect toggle with selection
      radioButton.setChecked(!bChecked);

      // reflect toggle state in array
      m.remove("checked");
      // Removing first means the fresh Boolean replaces the old one; the list slot is then reset
      // to the same map.
      m.put("checked", !bChecked);

      // update array
      this.UseDrugAdapter.items.set(position, m);
  }
}
