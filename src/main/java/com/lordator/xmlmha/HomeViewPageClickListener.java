package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.model2.CaseHistory;
import com.lordator.xmlmha.model2.CaseHistoryData;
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
        List<CaseHistory> tempList = BaseActivity.caseHistoryList;
        if (tempList != null) {
            int count = tempList.size();
            for (int i = 0; i < count; i++) {
                CaseHistory history = tempList.get(i);
                List<CaseHistoryData> list = history.getDataList();
                if (list != null) {
                    int count2 = list.size();
                    for (int j = 0; j < count2; j++) {
                        CaseHistoryData temp = list.get(j);
                        if (activity.currentPageItem.id.equals(temp
                                .getId())) {
                            activity.openCaseChart(activity.currentPageItem.title, temp);
                            return;
                        }
                    }
                }
                else {
                    try {
                        if (history != null && activity.currentPageItem.id.equals(
                                history.getId())) {
                            CaseHistoryData caseHistoryData = new CaseHistoryData();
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
                            activity.openCaseChart(activity.currentPageItem.title, caseHistoryData);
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
