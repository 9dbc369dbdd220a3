/*
 * Pull-to-refresh callback for the questions list that starts a new LoadMoreTask on each refresh.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.view.RefreshListener;

class QuestionsRefreshListener implements RefreshListener {
    final QuestionsActivity activity;

    QuestionsRefreshListener(QuestionsActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        new LoadMoreTask(this).execute(null, null, null);
    }
}
