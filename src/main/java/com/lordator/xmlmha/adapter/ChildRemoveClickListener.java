/*
 * Handles a tap on a child row's remove control in an ExpandableDataAdapter. It finds the row from
 * the group and child positions stored as view tags and deletes its local case data. When a
 * matching record existed, it asks the hosting activity to upload, delete or store the change,
 * depending on network state. It then drops the row from the adapter's nested groups list and
 * removes any group left empty. Finally it either switches to the empty view or refreshes the
 * list. All state it touches lives in the outer adapter's fields.
 */
package com.lordator.xmlmha.adapter;

import android.graphics.Color;
import android.view.View;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.CaseHistoryFourActivity;
import com.lordator.xmlmha.CaseHistoryThreeInfoActivity;
import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.TreatRow;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;


class ChildRemoveClickListener implements View.OnClickListener {
    final ExpandableDataAdapter outer;

    ChildRemoveClickListener(ExpandableDataAdapter expandableDataAdapter) {
        this.outer = expandableDataAdapter;
    }

    @Override
    public void onClick(View v) {
        int groupPos = (Integer) v.getTag(R.id.forGroupPosition);
        int childPos = (Integer) v.getTag(R.id.forChildPosition);
        // Both bounds are checked, so positions outside the current lists do nothing.
        if(groupPos < outer.groups.size()
                && ((List) outer.groups.get(groupPos)).size() > childPos){
            TreatRow row = (TreatRow) ((List) outer.groups.get(groupPos)).get(childPos) ;
            // The row's getDoctor value is the key used to look up and delete its case records.
            String rowID = row.getDoctor() ;
            // Records are queried before the local delete, so the first matching record is still
            // available to hand to the activity afterwards.
            List<CaseRecord> records = outer.caseRepository.queryByRowId(rowID, outer.context) ;
            outer.caseRepository.deleteLocalData(rowID, outer.context) ;
            
            if(records != null && records.size() > 0){
                CaseRecord target = records.get(0) ;
                // Only two host activity types are notified. For CaseHistoryFourActivity, an
                // online check leads to uploadRecord; otherwise the change is kept locally with
                // syncDataToLocal.
                if(CaseHistoryFourActivity.class.isInstance(outer.activity)){
                    CaseHistoryFourActivity activity = (CaseHistoryFourActivity)outer.activity ;
                    try {
                        List rows = outer.buildParams(target) ;
                        if(HttpUtil.checkNetworkAndToast(outer.context)){
                            activity.uploadRecord(target, rows) ;
                        }else{
                            activity.syncDataToLocal(rows, target) ;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(CaseHistoryThreeInfoActivity.class.isInstance(outer.activity)){
                    // CaseHistoryThreeInfoActivity uses deleteRecord when online. Exceptions in
                    // either branch are printed, and the row is still removed below.
                    CaseHistoryThreeInfoActivity activity = (CaseHistoryThreeInfoActivity)outer.activity ;
                    try {
                        List rows = outer.buildParams(target) ;
                        if(HttpUtil.checkNetworkAndToast(outer.context)){
                            activity.deleteRecord(target, rows) ;
                        }else{
                            activity.syncDataToLocal(rows, target) ;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            ((List) outer.groups.get(groupPos)).remove(childPos) ;
            // After the child is removed, an empty group is itself removed, so no header without
            // children remains. Removing the only child of group 2, for example, shifts every
            // later group down by one index.
            if(outer.groups.get(groupPos) != null){
                if(((List) outer.groups.get(groupPos)).size() == 0){
                    outer.groups.remove(groupPos) ;
                }
            }

            // When the last group is gone, the list is hidden in favour of emptyView, the header
            // turns white and BaseActivity.needRefresh is raised. notifyDataSetChanged is called
            // only in the other branch.
            if(outer.groups != null && outer.groups.size() == 0 && outer.emptyView != null){
                outer.emptyView.setVisibility(View.VISIBLE);
                outer.listView.setVisibility(View.GONE);
                outer.headerView.setBackgroundColor(Color.WHITE);
                BaseActivity.needRefresh = true ;

                // The reload runs only when compact is false and the host is
                // CaseHistoryThreeInfoActivity.
                if(outer.compact == false && CaseHistoryThreeInfoActivity.class.isInstance(outer.activity)){
                    ((CaseHistoryThreeInfoActivity)outer.activity).reloadData();
                }
            }else{
                outer.notifyDataSetChanged() ;
            }
        }
    }
}
