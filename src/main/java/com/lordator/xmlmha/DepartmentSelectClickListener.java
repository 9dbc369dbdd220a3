package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.entity.FormItem;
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

        if (activity.departmentList != null && activity.departmentList.size() == 0
                && activity.hospitalNameResult != null
                && !"".equals(activity.hospitalNameResult)) {
            CommonUtils.showToast(activity.getApplicationContext(),
                    "该医院暂时没有合作的科室");

        } else if (activity.departmentList != null && activity.departmentList.size() > 0) {
            activity.departmentNames = new String[activity.departmentList.size()];// 科室名称集合初始化

            activity.departmentItems = new ArrayList<FormItem>();
            for (int i = 0; i < activity.departmentList.size(); i++) {
                if (activity.departmentList.get(i).getName().toString() != null
                        && !"".equals(activity.departmentList.get(i).getName().toString())) {
                    activity.departmentNames[i] = activity.departmentList.get(i).getName().toString();
                    activity.departmentItem = new FormItem();
                    activity.departmentItem.setName(activity.departmentList.get(i).getName());// 科室名称
                    activity.departmentItem.setValue(activity.departmentList.get(i).getName());
                    activity.departmentMap.put(
                            activity.departmentList.get(i).getName(), activity.departmentList.get(i).getId());

                    activity.departmentItems.add(activity.departmentItem);
                }

            }
            activity.departmentDialog = new CustomDialog(
                    activity.departmentItems, activity.sectionOfficeEdit, activity,
                    "请选择科室", null, null, false, null);
            activity.departmentDialog.showDialog();
        }
    }
}
