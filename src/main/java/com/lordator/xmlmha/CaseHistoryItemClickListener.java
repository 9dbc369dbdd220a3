/*
 * Routes a tap on a case history row to the screen that matches the row. The screen is chosen
 * first by the row's template value and then by fixed id or name matches. Before starting that
 * screen, the listener may fill static state on BaseActivity and CaseHistoryActivity, so those
 * writes come before startActivity. The branches are tested in order and only the first match
 * runs. A row that matches none of them does nothing.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xmlmha.model.CaseHistory;

/**
 * Holds the list screen, which supplies displayList, caseList and caseLoader and is used to start
 * every target screen.
 */
class CaseHistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final CaseHistoryActivity activity;

    CaseHistoryItemClickListener(CaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The adapter position is used directly as an index into displayList, so the adapter must
        // show that same list in the same order.
        String itemId = activity.displayList.get(position).getId();
        String name = activity.displayList.get(position).getName();
        String htmlName = activity.displayList.get(position).getTemplate();
        // Set for every tapped row, whichever branch follows, so the screens opened below see the
        // row last tapped.
        BaseActivity.currentCaseHistory = activity.displayList.get(position);
        if ("template0".equals(htmlName)) {
            // queryRecords always returns a list, possibly empty.
            activity.caseList = activity.caseLoader.queryRecords(BaseActivity.currentCaseHistory.getId(), BaseActivity.currentCaseHistory.getUserId(), activity);
            int size = activity.caseList.size();

            // With no records, currentRecord is left untouched and keeps its earlier value. With
            // three records, a log line is written and index 2 is taken.
            if (activity.caseList != null && size > 0) {
                if (size > 1) {
                    Log.e("我的个人基本信息" + "template=" + "template0", "数据应该只有一条," + "超出找张三清理," + "数据size：" + size);
                }
                // 拿到最新的一条数据
                BaseActivity.currentRecord = activity.caseList.get(activity.caseList.size() - 1);
            }

            // Copies the tapped row field by field into a new historyData and publishes it as
            // currentHistoryData. Unlike the template6 branch, reports and lists are not copied.
            activity.historyData = new CaseHistory();
            activity.historyData.setId(BaseActivity.currentCaseHistory.getId());
            activity.historyData.setName(BaseActivity.currentCaseHistory.getName());
            activity.historyData.setCode(BaseActivity.currentCaseHistory.getCode());
            activity.historyData.setParentId(BaseActivity.currentCaseHistory.getParentId());
            activity.historyData.setUserId(BaseActivity.currentCaseHistory.getUserId());
            activity.historyData.setApiUrl(BaseActivity.currentCaseHistory.getApiUrl());
            activity.historyData.setTemplate(BaseActivity.currentCaseHistory.getTemplate());
            activity.historyData.setRemark(BaseActivity.currentCaseHistory.getRemark());
            activity.historyData.setSort(BaseActivity.currentCaseHistory.getSort());
            activity.historyData.setStatus(BaseActivity.currentCaseHistory.getStatus());
            activity.historyData.setLevel(BaseActivity.currentCaseHistory.getLevel());
            activity.historyData.setFields(BaseActivity.currentCaseHistory.getFields());
            BaseActivity.currentHistoryData = activity.historyData;

            Intent intent = new Intent(activity, CaseHistoryThreeInfoAddActivity.class);
            activity.startActivity(intent);
        } else if ("template1".equals(htmlName)) {
            // template1 and template3 open the same screen with the row name under the key
            // intent13; only the template3 branch also sets fromTemplateThree.
            Intent intent = new Intent(activity, CaseHistoryFourActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent13", name);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if ("template2".equals(htmlName)) {
            Intent intent = new Intent(activity, CaseHistoryThreeActivity.class);
            // caseHistoryType is written before startActivity, so it is already set when the new
            // screen is created.
            BaseActivity.caseHistoryType = "1";
            activity.startActivity(intent);
        } else if ("template3".equals(htmlName)) {
            Intent intent = new Intent(activity, CaseHistoryFourActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent13", name);
            intent.putExtras(bundle);
            CaseHistoryActivity.fromTemplateThree = true;
            activity.startActivity(intent);
        } else if (itemId.equals("3e942b9a-f3ef-4287-9c3a-4364e6cf544b") || name.equals("日记")) {
            Intent intent = new Intent();
            intent.setClass(activity, CaseHistoryFiveActivity.class);
            activity.startActivity(intent);
        } else if ("template6".equals(htmlName)) {
            // Builds a fresh currentHistoryData from the tapped row, this time including reports
            // and lists, and sets needRefresh before the screen starts.
            BaseActivity.currentHistoryData = new CaseHistory();
            BaseActivity.currentHistoryData.setId(BaseActivity.currentCaseHistory.getId());
            BaseActivity.currentHistoryData.setName(BaseActivity.currentCaseHistory.getName());
            BaseActivity.currentHistoryData.setCode(BaseActivity.currentCaseHistory.getCode());
            BaseActivity.currentHistoryData.setParentId(BaseActivity.currentCaseHistory.getParentId());
            BaseActivity.currentHistoryData.setUserId(BaseActivity.currentCaseHistory.getUserId());
            BaseActivity.currentHistoryData.setApiUrl(BaseActivity.currentCaseHistory.getApiUrl());
            BaseActivity.currentHistoryData.setTemplate(BaseActivity.currentCaseHistory.getTemplate());
            BaseActivity.currentHistoryData.setRemark(BaseActivity.currentCaseHistory.getRemark());
            BaseActivity.currentHistoryData.setSort(BaseActivity.currentCaseHistory.getSort());
            BaseActivity.currentHistoryData.setLevel(BaseActivity.currentCaseHistory.getLevel());
            BaseActivity.currentHistoryData.setStatus(BaseActivity.currentCaseHistory.getStatus());
            BaseActivity.currentHistoryData.setFields(BaseActivity.currentCaseHistory.getFields());
            BaseActivity.currentHistoryData.setReports(BaseActivity.currentCaseHistory.getReports());
            BaseActivity.currentHistoryData.setLists(BaseActivity.currentCaseHistory.getLists());

            BaseActivity.needRefresh = true;
            Intent intent = new Intent();
            intent.setClass(activity, CaseHistoryThreeInfoActivity.class);
            activity.startActivity(intent);
        } else if (itemId.equals("随访提醒") || name.equals("随访提醒")) {
            Intent intent = new Intent(activity, RemindActivity.class);
            activity.startActivity(intent);
        } else if (itemId.equals("用药提醒") || name.equals("用药提醒")) {
            Intent intent = new Intent(activity, RemindYaoActivity.class);
            activity.startActivity(intent);
        }
    }
}
