/*
 * Loads the saved profile from userInfoUrl on a worker thread. On result "1" it copies every field
 * of the data object into a new UserInfo on activity.patientInfo, saves it, and posts message 55
 * so the handler fills the form. On result "0" it posts 56 and shows the server's msg as a toast
 * through runOnUiThread. The progress dialog is dismissed right after the request and again in
 * finally, so it also closes when parsing throws.
 */
package com.lordator.xmlmha;

import android.os.Looper;

import com.lordator.xmlmha.model.UserInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

class OwnInfoLoader implements Runnable {
    final OwnInfoActivity activity;

    OwnInfoLoader(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Looper.prepare runs before any work; the matching quit and loop calls sit at the end of
        // the try block, so an exception skips them.
        Looper.prepare();
        try {
            BaseActivity.canShowHttpError = true;
            String result = HttpUtil.httpPost(activity.userInfoUrl, activity.params, activity);

            CommonUtils.dismissDialog(activity);

            // A null or non-JSON result throws here and goes to the catch, with no message posted;
            // a result other than "0" or "1" posts nothing either.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("result").equals("0")) {
                // Message 56 is sent empty, so the handler's toast branch for it shows nothing;
                // the server's text reaches the user only through the runOnUiThread toast below.
                activity.userInfoHandler.sendEmptyMessage(56);
                final String msg = jsonObject.getString("msg");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(activity.getApplicationContext(), msg);
                    }
                });
            } else if (jsonObject.getString("result").equals("1")) {
                // getString throws on any missing key, so a reply lacking one field leaves
                // patientInfo partly filled, unsaved, and without message 55.
                activity.patientInfo = new UserInfo();
                JSONObject jsonObject_ = new JSONObject(jsonObject.getString("data"));
                activity.patientInfo.address = jsonObject_.getString("Address");
                activity.patientInfo.contacts = jsonObject_.getString("Contacts");
                activity.patientInfo.doctorName = jsonObject_.getString("DoctorName");
                activity.patientInfo.doctorMobile = jsonObject_.getString("DoctorMobile");
                activity.patientInfo.hospitalName = jsonObject_.getString("HospitalName");
                activity.patientInfo.idCard = jsonObject_.getString("IDCard");
                activity.patientInfo.mobile = jsonObject_.getString("Mobile");
                activity.patientInfo.zipcode = jsonObject_.getString("Zipcode");
                activity.patientInfo.realName = jsonObject_.getString("RealName");
                activity.patientInfo.sex = jsonObject_.getString("Sex");
                activity.patientInfo.contactsMobile = jsonObject_.getString("ContactsMobile");
                activity.patientInfo.userId = jsonObject_.getString("UserID");
                activity.patientInfo.birthday = jsonObject_.getString("Birthday");
                activity.patientInfo.departmentId = jsonObject_.getString("DepartmentID");
                activity.patientInfo.departmentName = jsonObject_.getString("DepartmentName");
                // Downtown becomes cityId and Province becomes provinceId;
                // LocationPickerClickListener joins them as "provinceId-cityId" to preselect the
                // picker.
                activity.patientInfo.cityId = jsonObject_.getString("Downtown");
                activity.patientInfo.hospitalId = jsonObject_.getString("HospitalID");
                activity.patientInfo.provinceId = jsonObject_.getString("Province");
                activity.patientInfo.knowWay = jsonObject_.getString("XMLZXTJ");
                activity.patientInfo.payType = jsonObject_.getString("ZFLX");
                activity.patientInfo.useOtherMedicine = jsonObject_.getString("XML_SFSYQTYW");
                activity.patientInfo.medicineName = jsonObject_.getString("XML_YWMC");
                activity.patientInfo.medicineDate = jsonObject_.getString("XML_YWRQ");
                // The UserID from the reply is replaced by the locally stored user id before
                // saving.
                activity.patientInfo.userId = CommonUtils.getUserId(activity);
                CommonUtils.saveUserInfo(activity.patientInfo, activity);
                activity.userInfoHandler.sendEmptyMessage(55);
            }

            Looper.myLooper().quit();
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtils.dismissDialog(activity);
        }
    }
}
