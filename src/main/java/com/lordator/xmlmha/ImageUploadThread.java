/*
 * Background thread that uploads every attachment held in CaseHistoryFourAddActivity.attachments,
 * one at a time, to the common image-upload endpoint.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.Iterator;

import org.apache.http.entity.mime.content.ByteArrayBody;

class ImageUploadThread extends Thread{
    final CaseHistoryFourAddActivity activity;
    
    ImageUploadThread(CaseHistoryFourAddActivity activity){
        super();
        this.activity = activity;
    }
    
    public void run() {
        // Each value is cast to ByteArrayBody, so a value of any other type throws
        // ClassCastException and stops the remaining uploads.
        final Iterator it = this.activity.attachments.values().iterator();
        final String urlStr = ApiConfig.appendCommonParams("http://api.service.example/common/uploadimage/");
        while (it.hasNext()) {
            HttpUtil.uploadImage(urlStr, (ByteArrayBody) it.next());
        }
        super.run();
        
    }
}
