/*
 * Toggles the tenImage marker the same way as the first marker. The tenImageSelected flag decides
 * whether "左1" is added to or removed from CommonUtils.dataList, and the dot drawable is switched
 * to match.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerOneShouJiaoSecondToggleListener implements
		View.OnClickListener {
	final JudgeAnswerOneShouJiaoActivity owner;

	JudgeAnswerOneShouJiaoSecondToggleListener(
			JudgeAnswerOneShouJiaoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!this.owner.tenImageSelected) {
			this.owner.tenImage
					.setBackgroundResource(R.drawable.shoujiao_landian);
			this.owner.tenImageSelected = true;
			CommonUtils.dataList.add("左1");

		} else {
			this.owner.tenImage
					.setBackgroundResource(R.drawable.shoujiao_huidian);
			this.owner.tenImageSelected = false;
			CommonUtils.dataList.remove("左1");
		}
	}
}
