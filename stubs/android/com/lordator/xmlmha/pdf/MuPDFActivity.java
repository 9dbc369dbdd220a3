// Stand-in for the PDF renderer's viewer activity (a native PDF engine that can't be had here).
// It opens the local file the intent names and shows which file it is and its size; it renders no pages.
package com.lordator.xmlmha.pdf;

import java.io.File;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		Uri uri = getIntent().getData();
		String title = getIntent().getStringExtra("Title");
		if (uri == null) {
			text.setText("没有文件");
		} else {
			File file = new File(uri.getPath());
			text.setText((title == null ? "" : title + "\n") + file.getAbsolutePath()
					+ (file.exists() ? "\n" + file.length() + " bytes" : "\n文件不存在"));
		}
		setContentView(text);
	}
}
