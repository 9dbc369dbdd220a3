/*
 * Handles a tap on the project-switch list. It marks the row selected, saves the project's id as
 * the user's projectId, then reads the "shuoming" login preference into the static
 * instructionText. If that is "0" it opens HomeInfoActivity; otherwise it broadcasts
 * home_case_history and sets BaseActivity.needsReload. In mode intent11 it also broadcasts
 * home_case_history_verification_lfsmha and finishes.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xmlmha.model.ProjectEntity;
import com.lordator.xmlmha.util.CommonUtils;

/**
 * 项目列表点击事件
 */
class QiehuanItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 项目切换界面对象
	 */
	final UserVerificationQiehuanActivity activity;

	/**
	 * 项目列表点击事件
	 * @param activity 项目切换界面对象
	 */
	QiehuanItemClickListener(UserVerificationQiehuanActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		activity.adapter.setSelectedPosition(position);
		// Invalidating makes the list redraw, so the new selection mark shows.
		activity.adapter.notifyDataSetInvalidated();
		ProjectEntity project = BaseActivity.projectList
				.get(position);
		// A null entry leaves the saved projectId unchanged, but the rest of the flow still runs.
		if (project != null) {
			CommonUtils.saveUserAttribute("projectId", activity,
					project.getProjectId());
		}
		activity.editor.commit();
		activity.preferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		// The current instructionText is the default, so a missing key keeps the previous value.
		UserVerificationQiehuanActivity.instructionText = activity.preferences.getString("shuoming", UserVerificationQiehuanActivity.instructionText);
		if ("0".equals(UserVerificationQiehuanActivity.instructionText)) {
			Intent intent = new Intent(activity, HomeInfoActivity.class);
			activity.startActivity(intent);
			// mode must be non-null here, since equals is called on it.
			if (activity.mode.equals("intent11")) {
				activity.finish();
				Intent broadcastIntent = new Intent("home_case_history_verification_lfsmha");
				activity.sendBroadcast(broadcastIntent);
			}
		} else {
			Intent intent = new Intent("home_case_history");
			activity.sendBroadcast(intent);
			BaseActivity.needsReload = true;
			if (activity.mode.equals("intent11")) {
				Intent broadcastIntent = new Intent("home_case_history_verification_lfsmha");
				activity.sendBroadcast(broadcastIntent);
				activity.finish();
			}
		}
	}

}
