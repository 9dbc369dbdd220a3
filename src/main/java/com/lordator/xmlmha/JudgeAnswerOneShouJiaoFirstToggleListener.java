/*
 * Toggles the oneImage marker. Each click flips oneImageSelected, switches the dot drawable, and
 * adds "右1" to or removes it from the shared CommonUtils.dataList. The list therefore follows the
 * flag as long as only this listener changes that entry.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerOneShouJiaoFirstToggleListener implements
		View.OnClickListener {
	final JudgeAnswerOneShouJiaoActivity owner;

	JudgeAnswerOneShouJiaoFirstToggleListener(
			JudgeAnswerOneShouJiaoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!this.owner.oneImageSelected) {
			this.owner.oneImage
					.setBackgroundResource(R.drawable.shoujiao_landian);
			this.owner.oneImageSelected = true;
			CommonUtils.dataList.add("右1");
		} else {
			this.owner.oneImage
					.setBackgroundResource(R.drawable.shoujiao_huidian);
			this.owner.oneImageSelected = false;
			CommonUtils.dataList.remove("右1");
		}

	}

}
