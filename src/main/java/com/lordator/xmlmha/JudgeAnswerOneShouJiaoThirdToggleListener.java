/*
 * Toggles the oneJiaoImage marker. When oneJiaoImageSelected is false, the dot is switched, the
 * flag is set and "右5" is added; otherwise all three steps are undone. This entry goes into
 * CommonUtils.selectedItems, not dataList as with the other two markers.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerOneShouJiaoThirdToggleListener implements
		View.OnClickListener {
	final JudgeAnswerOneShouJiaoActivity owner;

	JudgeAnswerOneShouJiaoThirdToggleListener(
			JudgeAnswerOneShouJiaoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!this.owner.oneJiaoImageSelected) {
			this.owner.oneJiaoImage
					.setBackgroundResource(R.drawable.shoujiao_landian);
			this.owner.oneJiaoImageSelected = true;
			CommonUtils.selectedItems.add("右5");
		} else {
			this.owner.oneJiaoImage
					.setBackgroundResource(R.drawable.shoujiao_huidian);
			this.owner.oneJiaoImageSelected = false;
			CommonUtils.selectedItems.remove("右5");
		}

	}

}
