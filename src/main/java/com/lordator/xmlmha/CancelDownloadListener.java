/*
 * Handles the "否" button of the non-Wi-Fi download prompt. It only closes the dialog, so no
 * download starts.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    CancelDownloadListener(BookClickListener listener) {
        this.listener = listener;
    }

    final BookClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
