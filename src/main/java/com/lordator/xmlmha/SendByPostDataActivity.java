/*
 * Empty screen that only inflates activity_send_by_post_data as its layout.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.os.Bundle;

public class SendByPostDataActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_by_post_data);
	}

	
}
