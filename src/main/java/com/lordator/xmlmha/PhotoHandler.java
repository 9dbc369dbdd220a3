/*
 * Handler for photo messages. Message 41 calls closeDialog2, while message 48 first shows an
 * upload-failure toast and then calls closeDialog2; other codes are ignored.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.util.CommonUtils;

class PhotoHandler extends Handler {
    final DataPhotoManagerActivity activity;

    PhotoHandler(DataPhotoManagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 41:
                CommonUtils.closeDialog2();
                break;
            case 48:
                CommonUtils.showToast(this.activity, "上传图片失败！");
                CommonUtils.closeDialog2();
        }
    }
}
