/*
 * Deletes a row's CaseRecord when its right-hand panel is tapped. If HttpUtil.checkNetworkAndToast
 * returns true, the record and its request parameters go to activity.deleteRecord; otherwise they
 * go to activity.syncDataToLocal. The record is then dropped from the adapter and, when present,
 * from activity.tableRows. An emptied list hides the list views and shows the no-data view;
 * otherwise the adapter refreshes and the swiped panel closes.
 */
package com.lordator.xmlmha;

import android.util.Log;
import android.view.View;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

class ChartItemClickListener implements View.OnClickListener {
	final ChartDataListAdapter adapter;
	ChartItemClickListener(ChartDataListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {

			// Unboxing to int makes the removals below call List.remove(int), which removes by
			// index rather than by object.
			int position = (Integer) v
					.getTag(R.id.item_right_position_id);
			View convertView = (View) v
					.getTag(R.id.item_right_position_view);
			CaseRecord caseRecord = (CaseRecord)adapter.data.get(position);
			List param = adapter.activity.buildRequestParams(caseRecord);
			if (HttpUtil.checkNetworkAndToast(adapter.context))
			{
				adapter.activity.deleteRecord(caseRecord,param);
			}else{
				adapter.activity.syncDataToLocal(param,caseRecord);
			}
			adapter.data.remove(position);
			// tableRows is indexed like data, so the same position is removed from it.
			if(adapter.activity.tableRows!= null && adapter.activity.tableRows.size() >0) {
				adapter.activity.tableRows.remove(position);
			}
			
			
			if (adapter.data != null && adapter.data.size() == 0) {
				if (adapter.activity.pendingList != null) {
					adapter.activity.pendingList.clear();
					adapter.activity.swipeList.setVisibility(View.GONE);
					
					if(adapter.activity.tableRows!= null && adapter.activity.tableRows.size() == 0) {
					adapter.activity.tableRows.clear();
					if(adapter.activity.dataList != null) {
						adapter.activity.dataList.setVisibility(View.GONE);
						if(adapter.activity.listItemLayout != null) {
							adapter.activity.listItemLayout.setVisibility(View.GONE);
						}
					}
					
					}
					
					adapter.activity.showNoDataView();
				}
			} else {
				adapter.notifyDataSetChanged();
				adapter.activity.swipeList.hideRightView(convertView);
			}

		} catch (Exception e) {
			Log.d(adapter.activity.logTag, e.toString());
		}

	}

}
