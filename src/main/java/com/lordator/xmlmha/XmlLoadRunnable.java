/*
 * Downloads the project XML on a worker thread. If the reply starts with the marker ^$^, it uses a
 * locally saved file instead. The text, cut at its last "$", is passed to XmlParser.parseXml.
 * Message 9 then goes to the owner's refreshHandler and refreshCount is increased. The loading
 * dialog is dismissed in finally, whether the run succeeded or threw.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.util.Log;

import com.lordator.xmlmha.util.AreaDataLoader;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.XmlParser;

import java.io.FileInputStream;

class XmlLoadRunnable implements Runnable {
    final CaseHistoryActivity owner;

    XmlLoadRunnable(CaseHistoryActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        try {
            BaseActivity.canShowHttpError = true;
            String sResultJson = null;

            sResultJson = HttpUtil.httpGet(this.owner.requestUrl, this.owner);
            String localXml = null;
            // The trimmed reply's first three characters decide the source. The local file is
            // named from the projectId user attribute plus ".xml", and openFileInput throws if
            // that file is missing, ending the run in the catch block.
            if (sResultJson.trim().substring(0, 3).equals("^$^")) {
                // fall back to the xml saved locally for the project
                FileInputStream fis = this.owner.getApplicationContext().openFileInput(
                        CommonUtils.getUserAttribute(this.owner, "projectId") + ".xml");
                if (fis != null) {
                    localXml = AreaDataLoader.readStream(fis);
                    Log.e("解析保存的xml", "拿到本地的xml的文件");
                } else {
                    Log.e("解析保存的xml", "没有拿到本地的xml的文件");
                }

                if (localXml != null) {

                    // Keeps the text before the last "$", minus one more character. For "<a/>x$",
                    // lastIndexOf gives 5 and substring(0, 4) returns "<a/>". With no "$" the end
                    // index is -2, so substring throws.
                    localXml = localXml.substring(0, localXml.lastIndexOf("$") - 1);

                    Log.e("解析xml", "解析xml" + XmlParser.parseXml(localXml));

                }
            } else {

                if (sResultJson != null) {
                    // cut off the trailing part from the last "$"

                    sResultJson = sResultJson.substring(0, sResultJson.lastIndexOf("$") - 1);

                    Log.e("解析xml", "解析xml" + XmlParser.parseXml(sResultJson));

                }

            }
            // Reached only when nothing above threw; an exception skips both the message and the
            // count.
            this.owner.refreshHandler.sendEmptyMessage(9);
            this.owner.refreshCount += 1;

        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            CommonUtils.dismissDialog(this.owner);
        }
    }
}
