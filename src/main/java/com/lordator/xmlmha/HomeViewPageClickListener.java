/*
 * Opens the chart for the case currently shown in the home carousel. It searches the shared
 * BaseActivity.caseHistories for an entry whose id equals activity.currentCase.code. For an entry
 * that has groups, only its group members are compared. An entry without groups is compared
 * directly and, on a match, copied into a new CaseHistory before opening. The first match wins and
 * ends the search. Nothing opens when there is no match.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.List;

class HomeViewPageClickListener implements View.OnClickListener {

    /**
     * 当前活动页面
     */
    final HomeActivity activity;

    /**
     * 构造函数
     *
     * @param activity 当前活动页面
     */
    HomeViewPageClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null list means no case data has loaded, and the click does nothing.
        List<CaseHistory> tempList = BaseActivity.caseHistories;
        if (tempList != null) {
            int count = tempList.size();
            for (int i = 0; i < count; i++) {
                CaseHistory history = tempList.get(i);
                List<CaseHistory> list = history.getGroups();
                // An entry with groups is never matched by its own id, only by a member's id.
                if (list != null) {
                    int count2 = list.size();
                    for (int j = 0; j < count2; j++) {
                        CaseHistory temp = list.get(j);
                        // currentCase must be set, normally by ViewPagerPageListener when a page
                        // is selected.
                        if (activity.currentCase.code.equals(temp
                                .getId())) {
                            activity.openCaseChart(activity.currentCase.name, temp);
                            return;
                        }
                    }
                }
                else {
                    // Exceptions in this branch are logged and the loop moves on to the next
                    // entry.
                    try {
                        if (history != null && activity.currentCase.code.equals(
                                history.getId())) {
                            // The copy carries twelve fields: create time, type, id, date, image
                            // list, description, update time, user id, remark, name, hospital and
                            // doctor. groups is left unset, so the opened chart gets a case
                            // without groups.
                            CaseHistory caseHistoryData = new CaseHistory();
                            caseHistoryData.setCreateTime(history.getCreateTime());
                            caseHistoryData.setType(history.getType());
                            caseHistoryData.setId(history.getId());
                            caseHistoryData.setDate(history.getDate());
                            caseHistoryData.setImageList(history.getImageList());
                            caseHistoryData.setDescription(history.getDescription());
                            caseHistoryData.setUpdateTime(history.getUpdateTime());
                            caseHistoryData.setUserId(history.getUserId());
                            caseHistoryData.setRemark(history.getRemark());
                            caseHistoryData.setName(history.getName());
                            caseHistoryData.setHospital(history.getHospital());
                            caseHistoryData.setDoctor(history.getDoctor());
                            // The chart title comes from the carousel item's name, not from the
                            // matched history's name.
                            activity.openCaseChart(activity.currentCase.name, caseHistoryData);
                            return;
                        }
                    } catch (Exception e) {
                        CommonUtils.logError(HomeActivity.class, "loadViewpage_try---catach", e);
                    }
                }
            }
        }
    }
}
