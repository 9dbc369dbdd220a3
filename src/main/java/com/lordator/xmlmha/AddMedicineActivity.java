/*
 * Builds a one-field form in code: an EditText for the medicine name and a confirm button whose
 * clicks this activity handles itself. On confirm, a non-empty name goes back to the caller as the
 * "name" extra with RESULT_OK and the screen closes.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lordator.xmlmha.util.CommonUtils;

/**
 * 添加药物：输入药物名称，确定后以"name"返回
 */
public class AddMedicineActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in onCreate and read on each click, so onClick always sees the text currently typed.
	 */
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		nameEdit = new EditText(this);
		nameEdit.setHint("请输入药物名称");
		nameEdit.setSingleLine(true);
		layout.addView(nameEdit);
		Button okButton = new Button(this);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		layout.addView(okButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// Trimming first means input of only spaces counts as empty, e.g. "   " becomes "" and is
		// rejected with a toast while the screen stays open.
		String name = nameEdit.getText().toString().trim();
		if ("".equals(name)) {
			CommonUtils.showToast(getApplicationContext(), "请输入药物名称！");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("name", name);
		setResult(RESULT_OK, intent);
		finish();
	}
}
