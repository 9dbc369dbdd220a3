/*
 * Calls loadDataPage off the main thread after preparing a Looper for this thread; it never calls
 * Looper.loop itself.
 */
package com.lordator.xmlmha;

import android.os.Looper;

class OwnJudgeLoadThread extends Thread {
    final OwnJudgeActivity activity;

    OwnJudgeLoadThread(OwnJudgeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        activity.loadDataPage();
    }
}
