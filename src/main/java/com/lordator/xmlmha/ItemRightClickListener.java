/*
 * Handles a tap on a row's right-hand action area. It reads the row position and row view from the
 * tags set in JudgeItemAdapter.getView. When the network is available it calls deleteRecord;
 * otherwise it calls syncDataToLocal. In both cases the row is then removed from the adapter.
 */
package com.lordator.xmlmha;

import android.util.Log;
import android.view.View;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

class ItemRightClickListener implements View.OnClickListener {
	final JudgeItemAdapter adapter;

	ItemRightClickListener(final JudgeItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(final View v) {
		try {
			int pos = (Integer) v.getTag(R.id.item_right_position_id);
			View view = (View)v.getTag(R.id.item_right_position_view);
			CaseRecord record = (CaseRecord)adapter.items.get(pos);
			List data = adapter.activity.buildRequestParams(record);
			if (HttpUtil.checkNetworkAndToast(adapter.context)) {
				adapter.activity.deleteRecord(record, data);
			} else {
				adapter.activity.syncDataToLocal(data, record);
			}
			// The item and its table row are removed by the same position, so both lists must keep
			// the same order.
			adapter.items.remove(pos);
			if(adapter.activity.tableRows!=null && adapter.activity.tableRows.size()>0)
				adapter.activity.tableRows.remove(pos);//同时删除数据表相应的行
			// Once the last item is gone, the list views are hidden and the empty view is shown;
			// otherwise the list is redrawn and the swiped row's right view is closed.
			if (adapter.items != null && adapter.items.size() == 0) {
				if(adapter.activity.pendingList!=null) {
					adapter.activity.pendingList.clear();
					adapter.activity.swipeList.setVisibility(View.GONE);
					if(adapter.activity.tableRows!=null && adapter.activity.tableRows.size()==0) {
						adapter.activity.tableRows.clear();
						if(adapter.activity.dataList!=null) {
							adapter.activity.dataList.setVisibility(View.GONE);
							
							if(adapter.activity.listItemLayout!=null)
								adapter.activity.listItemLayout.setVisibility(View.GONE);
						}
					}
					adapter.activity.showNoDataView();
				}
			} else {
				adapter.notifyDataSetChanged();
				adapter.activity.swipeList.hideRightView(view);			
			}
		} catch (Exception e) {
			// Any failure, such as a bad tag or an index out of range, is only logged.
			Log.d(adapter.activity.logTag, e.toString());
		}
	}
}
