/*
 * Opens JudgeAnswerTwoActivity only after an option has been picked, as recorded by the owner's
 * answered flag. Otherwise a centered short toast is shown and the screen stays open.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class JudgeAnswerOneNextListener implements View.OnClickListener {

	final JudgeAnswerOneActivity owner;

	JudgeAnswerOneNextListener(JudgeAnswerOneActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.answered) {
			Intent intent = new Intent(this.owner,
					JudgeAnswerTwoActivity.class);
			this.owner.startActivity(intent);
		} else {
			this.owner.toast = Toast.makeText(this.owner, "选项不能为空！",
					Toast.LENGTH_SHORT);
			this.owner.toast.setGravity(Gravity.CENTER, 0, 0);
			this.owner.toast.show();
		}
	}
}
