/*
 * Holds the activity and handler that ProjectDataLoadThread reads directly, and starts that
 * thread. Later it picks the selected options out of the groups the thread left in
 * CommonUtils.messageList.
 */
package com.lordator.xmlmha.util;

import android.app.Activity;
import android.os.Handler;

import com.lordator.xmlmha.model.CommonDataGroup;
import com.lordator.xmlmha.model.CommonDataOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载邮寄资料的公共数据（需要提交的资料分组及其选项）到CommonUtils.messageList
 */
public class ProjectDataLoader {

	/**
	 * These fields are package-private so the load thread can use them for the user id, the
	 * request context and the result messages.
	 */
	final Activity activity;
	final Handler handler;

	public ProjectDataLoader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * 在子线程中加载，成功发送successWhat，失败发送failWhat（msg.obj为提示文字）
	 */
	public void loadDataAsync(int successWhat, int failWhat) {
		new ProjectDataLoadThread(this, successWhat, failWhat).start();
	}

	/**
	 * 取出ID在ids（以":"分隔）中的资料选项
	 */
	public List getSelectedItems(String ids) {
		// Matching is by string equality on dataId. For example, ids "3:12" selects options 3 and
		// 12 but not 1. Results follow the order of messageList, not the order in ids. The list is
		// read at call time, so call this after the success message has arrived.
		List idList = Arrays.asList(ids.split(":"));
		List items = new ArrayList();
		for (Object group : CommonUtils.messageList) {
			for (Object subGroup : ((CommonDataGroup) group).subGroups) {
				for (Object option : ((CommonDataGroup) subGroup).options) {
					if (idList.contains(String.valueOf(((CommonDataOption) option).dataId))) {
						items.add(option);
					}
				}
			}
		}
		return items;
	}
}
