/*
 * Handler for message 1 that sets the shared selectedPosition and then installs a new
 * DrugListAdapter over the activity's drugList. When the list is non-empty and yaoName is
 * non-empty, the selection becomes the index of the last entry equal to yaoName, or stays
 * unchanged if nothing matches. Otherwise the selection is reset to -1, which leaves no row
 * checked.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

class TreatResultHandler extends Handler {
    final CaseHistryFourAddTreatActivity activity;

    TreatResultHandler(CaseHistryFourAddTreatActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if(msg.what == 1) {
            if(this.activity.drugList != null) {
                if(this.activity.drugList.size() != 0) {
                    if(this.activity.yaoName != null) {
                        if(!"".equals(this.activity.yaoName)) {
                            int i;
                            // There is no break, so with duplicates, such as yaoName matching
                            // indices 1 and 3, the selection ends at 3.
                            for(i = 0; i < this.activity.drugList.size(); ++i) {
                                if(this.activity.yaoName.equals(this.activity.drugList.get(i))) {
                                    CaseHistryFourAddTreatActivity.selectedPosition = i;
                                }
                            }

                            this.activity.listView.setAdapter(new DrugListAdapter(this.activity, this.activity, this.activity.drugList));
                            super.handleMessage(msg);
                            return;
                        }
                    }

                    CaseHistryFourAddTreatActivity.selectedPosition = -1;
                } else {
                    CaseHistryFourAddTreatActivity.selectedPosition = -1;
                }
            } else {
                CaseHistryFourAddTreatActivity.selectedPosition = -1;
            }

            this.activity.listView.setAdapter(new DrugListAdapter(this.activity, this.activity, this.activity.drugList));
        }

        super.handleMessage(msg);
    }
}
