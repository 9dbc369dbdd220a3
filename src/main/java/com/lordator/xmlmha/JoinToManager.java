/*
 * Coordinates a join request. join shows a loading dialog, records the type id and starts a
 * JoinThread. The thread's result reaches JoinToHandler on the thread that created the manager,
 * and from there goes to the optional JoinListener.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.Handler;

import java.text.SimpleDateFormat;

import com.lordator.xmlmha.util.CommonUtils;

public class JoinToManager {

    Handler handler = new JoinToHandler(this);
    private String typeId;
    Context context;

    JoinListener listener;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 构造
     */
    public JoinToManager(Context context) {
        this.context = context;
    }

    public void join(String typeId) {
        // Any dialog left from an earlier request is closed first, so only one loading dialog
        // shows.
        CommonUtils.closeDialog2();
        CommonUtils.showLoadingDialog(context, 0, false);

        this.typeId = typeId;

        try {
            JoinThread joinThread = new JoinThread(this, typeId);
            joinThread.start();
        } catch (Exception e) {
            CommonUtils.closeDialog2();
            CommonUtils.logError(JoinToManager.class, "JoinTo", e);
        }
    }

    public void setListener(JoinListener listener) {
        this.listener = listener;
    }
}
