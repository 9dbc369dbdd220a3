/*
 * On a successful join, re-enables editing through the shared CommonUtils.isEditable flag and
 * reopens the join screen on HolderTomorrowActivity.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.util.CommonUtils;

class HolderTomorrowCallback implements JoinListener
{
    /**
     * 所在的活动页面
     */
    final HolderTomorrowActivity activity;

    /**
     * 构造函数
     *
     * @param activity 所在的活动页面
     */
    HolderTomorrowCallback(HolderTomorrowActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 参与成功
     */
    @Override
    public void onJoinSuccess()
    {
        // The flag is set before openOwnToJoin runs, so that method already sees editing enabled.
        CommonUtils.isEditable = true;
        activity.openOwnToJoin(true);
    }
}
