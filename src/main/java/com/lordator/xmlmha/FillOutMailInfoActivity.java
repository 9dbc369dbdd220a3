/*
 * Shows the mail information form layout and attaches no behaviour to it.
 */
package com.lordator.xmlmha;

import android.os.Bundle;

public class FillOutMailInfoActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_out_mail_info);
	}
}
