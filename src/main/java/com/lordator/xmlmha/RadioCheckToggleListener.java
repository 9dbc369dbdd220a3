package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

/*
 * RadioCheckToggleListener - toggles the "checked" flag of an item and its radio button
 */
class RadioCheckToggleListener implements View.OnClickListener {

    final UseDrugAdapter owner;
    private final int position;
    private final RadioButton radioButton;

   RadioCheckToggleListener(UseDrugAdapter adapter, int position, RadioButton rb)
   {
       this.owner = adapter;

       this.position = position;
       this.radioButton = rb;
   }


  public void onClick(View v) {
      boolean bChecked;

      // Each item is a Map whose "checked" value must be a non-null Boolean; a missing key makes
      // the unboxing below throw.
      Map m = (Map) this.owner.items.get(this.position);

      bChecked = (Boolean) m.get("checked");

      // reflect toggle with selection
      radioButton.setChecked(!bChecked);

      // reflect toggle state in array
      m.remove("checked");
      // The button and the map both take the negated value, so they stay in step after each click.
      m.put("checked", !bChecked);

      // update array
      this.owner.items.set(position, m);
  }
}
