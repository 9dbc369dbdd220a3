/*
 * Handles a tap on the department field by turning the activity's loaded sectionOfficeList into
 * dialog items and a name-to-id map, then opening a CustomDialog bound to sectionOfficeEdit. The
 * list state decides the outcome: null does nothing more, an empty list with a hospital name shows
 * a toast, and a non-empty list opens the picker.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.model.FormItem;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;

import java.util.ArrayList;

class DepartmentSelectClickListener implements View.OnClickListener {
    final OwnInfoActivity activity;

    DepartmentSelectClickListener(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {// 单击科室按钮执行的方法
        if (activity.hospitalEdit == null
                || activity.hospitalEdit.getText().toString() == null
                || "".equals(activity.hospitalEdit.getText().toString())) {
            CommonUtils.showToast(activity.getApplicationContext(),
                    "请填写就诊医院！");
        }

        // An empty list only counts as "no departments" once hospitalNameResult is set; with a
        // null list neither branch runs.
        if (activity.sectionOfficeList != null && activity.sectionOfficeList.size() == 0
                && activity.hospitalNameResult != null
                && !"".equals(activity.hospitalNameResult)) {
            CommonUtils.showToast(activity.getApplicationContext(),
                    "该医院暂时没有合作的科室");

        } else if (activity.sectionOfficeList != null && activity.sectionOfficeList.size() > 0) {
            // The array is sized to the whole list, so slots for entries with an empty name stay
            // null.
            activity.selectItems = new String[activity.sectionOfficeList.size()];// 科室名称集合初始化

            activity.departmentItems = new ArrayList<FormItem>();
            for (int i = 0; i < activity.sectionOfficeList.size(); i++) {
                if (activity.sectionOfficeList.get(i).getName().toString() != null
                        && !"".equals(activity.sectionOfficeList.get(i).getName().toString())) {
                    activity.selectItems[i] = activity.sectionOfficeList.get(i).getName().toString();
                    activity.departmentItem = new FormItem();
                    activity.departmentItem.setName(activity.sectionOfficeList.get(i).getName());// 科室名称
                    activity.departmentItem.setValue(activity.sectionOfficeList.get(i).getName());
                    // The map is keyed by name, so two departments with the same name keep only
                    // the later id; nothing here clears the map, so entries added for an earlier
                    // hospital stay in it.
                    activity.departmentMap.put(
                            activity.sectionOfficeList.get(i).getName(), activity.sectionOfficeList.get(i).getId());

                    activity.departmentItems.add(activity.departmentItem);
                }

            }
            // Each item's value is the name as well, so the department id is only reachable
            // through departmentMap.
            activity.customDialog = new CustomDialog(
                    activity.departmentItems, activity.sectionOfficeEdit, activity,
                    "请选择科室", null, null, false, null);
            activity.customDialog.showDialog();
        }
    }
}
