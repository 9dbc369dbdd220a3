/*
 * Cancel handler for the option-list dialog: closes it, then resets the owner's single choice and
 * any multi-select checked values.
 */
package com.lordator.xmlmha.util;

import android.view.View;

class ClearSelectionListener implements View.OnClickListener {

	 final CustomDialog owner;

	 ClearSelectionListener(CustomDialog dialog) {
		owner=dialog;
	}
	
	@Override
	public void onClick(View v) {
			owner.dialog.cancel();
			owner.dialog.dismiss();
			owner.selectedValue="";
			if(owner.checkedValues!=null){
				owner.checkedValues.clear();
			}
		}
	}
