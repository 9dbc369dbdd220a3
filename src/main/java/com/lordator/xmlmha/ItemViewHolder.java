/*
 * Lazily inflates one select_yao_item row from the adapter's inflater and caches it with its radio
 * button and text view, so each is created or looked up only on first request.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class ItemViewHolder {

    private View itemView;
    private RadioButton radioButton;
    private TextView textView;

    final UseDrugAdapter owner;

    ItemViewHolder(UseDrugAdapter owner){
       this.owner = owner;
    }

    public View getItemView() {
        if (itemView == null){
            // Inflated with a null parent, so the row's root gets no layout params from a parent.
            itemView = owner.inflater.inflate(R.layout.select_yao_item, null);
        }
        return itemView;
    }

    public RadioButton getRadioButton() {
        if(radioButton==null){
            radioButton=(RadioButton) getItemView().findViewById(R.id.rb_gougou);
        }
        return radioButton;
    }

    public TextView getTextView() {
        if(textView==null){
            textView=(TextView) getItemView().findViewById(R.id.tv_select_item);
        }
        return textView;
    }

}
