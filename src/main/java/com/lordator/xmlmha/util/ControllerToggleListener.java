/*
 * Handles a click on a row of a choice list. It reads the row's position tag and updates the check
 * state on controller.customDialog, clearing earlier choices first in single-select mode. If the
 * selected value is then "其他", it shows the row's text field, fills customDialog.otherData from
 * the listItems entry at that position, and attaches that data to the row. Selecting anything else
 * hides the field of the row last remembered in rootView. All state lives on
 * controller.customDialog, so every listener built on the same controller shares it.
 */
package com.lordator.xmlmha.util;

import android.view.View;
import android.widget.EditText;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.OptionData;
import com.lordator.xmlmha.model.FormField;
import com.lordator.xmlmha.model.FormItem;

class ControllerToggleListener implements View.OnClickListener
{
    final DialogListAdapter2 controller;

    ControllerToggleListener( DialogListAdapter2 controller )
    {
        this.controller = controller;
    }

    @Override
    public void onClick( View v )
    {
        // The row view must carry an Integer under id_position; a missing tag fails on unboxing.
        int position = ( ( Integer ) v.getTag( R.id.id_position ) ).intValue();

        if ( controller.customDialog.multiSelect == true )
        {
            controller.customDialog.updateCheckState( v.getId() );
        }
        else
        {
            // 单选时先清除已选项
            controller.customDialog.checkedPositions.clear();
            controller.customDialog.updateCheckState( v.getId() );
        }
        // selectedValue is read only after updateCheckState has run for this click.
        if ( "其他".equals( controller.customDialog.selectedValue ) )
        {
            // 选中“其他”时显示输入框，并记录其数据
            controller.customDialog.rootView = v;
            EditText editText = ( EditText ) v.findViewById( R.id.et_text );
            editText.setVisibility( 0 );
            editText.requestFocus();


            // otherData is created once and reused, so later "其他" clicks overwrite its fields in
            // place.
            if ( controller.customDialog.otherData == null )
            {
                controller.customDialog.otherData = new OptionData();
            }

            if ( controller.customDialog.listItems.get( position ) != null && ( ( FormItem ) controller.customDialog.listItems.get( position ) ).getSubFields() != null && ( ( FormItem ) controller.customDialog.listItems.get( position ) ).getSubFields().get( 0 ) != null )
            {
                controller.customDialog.otherData.title = ( ( FormField ) ( ( FormItem ) controller.customDialog.listItems.get( position ) ).getSubFields().get( 0 ) ).getTitle();
                // value takes the first sub-field's type, not a value.
                controller.customDialog.otherData.value = ( ( FormField ) ( ( FormItem ) controller.customDialog.listItems.get( position ) ).getSubFields().get( 0 ) ).getType();
                controller.customDialog.otherData.required = ( ( FormField ) ( ( FormItem ) controller.customDialog.listItems.get( position ) ).getSubFields().get( 0 ) ).getRequired();
            }
            else
            {
                // With no first sub-field, the item's id serves as the title and required is left
                // as it was.
                controller.customDialog.otherData.title = ( ( FormItem ) controller.customDialog.listItems.get( position ) ).getId();
                controller.customDialog.otherData.value = ( ( FormItem ) controller.customDialog.listItems.get( position ) ).getValue();
            }

            controller.customDialog.rootView.setTag( R.id.other_data_obj, controller.customDialog.otherData );
        }

        else
        {
            // 其他没有选中
            if ( controller.customDialog.rootView != null )
            {
                controller.customDialog.rootView.findViewById( R.id.et_text ).setVisibility( 8 );
            }
            controller.customDialog.rootView = null;
        }
    }
}
