/*
 * Handles taps on a child row of the expandable treatment list. If the row's right panel is open,
 * the tap slides the row back. Otherwise the row's group and child positions are read from view
 * tags and the matching case record is looked up. That record is stored in
 * BaseActivity.currentRecord and CaseHistoryThreeInfoAddActivity is started for a result.
 */
package com.lordator.xmlmha.adapter;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.CaseHistoryThreeInfoAddActivity;
import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.TreatRow;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.view.TwoPanelScrollView;

import java.util.List;

class ChildClickListener implements View.OnClickListener{
	final ExpandableDataAdapter adapter;
	private final TwoPanelScrollView swipeView;
	
	ChildClickListener(ExpandableDataAdapter adapter,TwoPanelScrollView swipeView){
		this.adapter = adapter;
		this.swipeView = swipeView;
	}
	
	public void onClick(View arg0) {
		if(swipeView.isRightShown() && !swipeView.isLeftShown()){
			swipeView.scrollToLeft();
		} else{
			int paramInt1 = (Integer) arg0.getTag(R.id.forGroupPosition);
			int paramInt2 = (Integer) arg0.getTag(R.id.forChildPosition);
			
			// Positions were tagged when the row was built, so if the data has since shrunk the
			// tap is ignored rather than indexing past the end.
			if(paramInt1 >= adapter.groups.size() || ((List) adapter.groups.get(paramInt1)).size() <= paramInt2){
				return;
			}
			
			String caseId = ((TreatRow) ((List) adapter.groups.get(paramInt1))
					.get(paramInt2)).getDoctor();
					
			
			List list = adapter.caseRepository.queryByRowId(caseId,
					adapter.context);
			if(list == null || list.size() <= 0){
				return;
			}

			Intent intent = new Intent(adapter.context,
					CaseHistoryThreeInfoAddActivity.class);
			// The record goes through a static field rather than intent extras, so it must be set
			// before the activity starts.
			BaseActivity.currentRecord = (CaseRecord) list.get(0);
			adapter.activity.startActivityForResult(intent, 200);
	
		}
	}

}
