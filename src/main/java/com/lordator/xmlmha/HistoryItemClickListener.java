package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xmlmha.model.CaseHistory;

/**
 * 历史记录列表item点击事件
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener{

    final CaseHistoryThreeActivity activity;
    
    HistoryItemClickListener(CaseHistoryThreeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CaseHistoryThreeInfoActivity.class);
        
        BaseActivity.currentHistoryData = (CaseHistory) activity.historyList.get(position);
        BaseActivity.caseHistoryType = "1";
        BaseActivity.fromHistoryList = true;
        BaseActivity.needRefresh = true;
        activity.startActivity(intent);
    }
}
