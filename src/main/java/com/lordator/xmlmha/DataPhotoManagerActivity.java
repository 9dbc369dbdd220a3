/*
 * Manages a strip of data photos: the comma-separated "imageSrc" extra is split into imageSrcMap
 * and also handed to a PhotoPicker that draws into imageLayout. The camera button, the edit toggle
 * and the back button each get a listener built with this activity, while the picker reports
 * changes and removed paths through two callbacks. imageLayout must be found before initViews
 * builds the picker, and initViews must run before initImageSrc uses it. Camera and gallery
 * results return through onActivityResult to the picker, and syncDataToLocal starts an upload
 * thread when the picker holds images.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lordator.xmlmha.fragment.ActionSheet;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.PhotoPicker;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataPhotoManagerActivity extends FragmentActivity {

	PhotoPicker photoSelector;

	ImageButton cameraButton;
	LinearLayout imageLayout;
	private String imageSrc;
	HashMap imageSrcMap = new HashMap();
	Handler handler = new PhotoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_photo_manager);
		imageLayout = (LinearLayout) this.findViewById(R.id.line_layout_image);
		imageSrc = this.getIntent().getStringExtra("imageSrc");
		CommonUtils.setupTitleBarButton("资料照片管理", false, this, "编辑", false);
		initViews();
		initImageSrc();
	}

	private void initImageSrc() {

		try {
			// A null or empty extra adds nothing; otherwise "a.jpg,b.jpg,a.jpg" yields two
			// entries, since each path is both key and value and a repeat overwrites itself.
			if (imageSrc != null && !"".equals(imageSrc)) {
				String[] srcs = imageSrc.split(",");
				for (int i = 0; i < srcs.length; i++) {
					imageSrcMap.put(srcs[i], srcs[i]);
				}
			}
			photoSelector.addImageView2(this, imageSrc);
			photoSelector.clearImages();
		} catch (Exception e) {
			CommonUtils.logError(DataPhotoManagerActivity.class, "initImageSrcHashMapValue", e);
		}

	}

	private void initViews() {
		try {

			photoSelector = new PhotoPicker(this, imageLayout, true);
			photoSelector.setChangeListener(new PhotoRefreshCallback(this));
			photoSelector.setPathListener(new PhotoRemovedCallback(this));
			cameraButton = (ImageButton) this
					.findViewById(R.id.image_btn_camera);
			cameraButton.setOnClickListener(new PhotoEditClickListener(this));
			Button refreshButton = (Button) this
					.findViewById(R.id.home_case_history_three_btn_refresh);
			refreshButton.setOnClickListener(new EditToggleClickListener(this));

			ImageButton backButton = (ImageButton) this
					.findViewById(R.id.home_case_history_three_btn_back);
			backButton.setOnClickListener(new ImageResultClickListener(this));
		} catch (Exception e) {
			CommonUtils.logError(DataPhotoManagerActivity.class, "init", e);
		}

	}

	/**
	 * Walks every child of imageLayout and toggles its delete button; children without one are
	 * skipped, and INVISIBLE keeps the button's space so the layout does not shift.
	 */
	void setDeleteButtonsVisible(boolean showDeleteButton) {

		try {
			int count = imageLayout.getChildCount();
			View view = null;
			for (int i = 0; i < count; i++) {
				view = imageLayout.getChildAt(i).findViewById(R.id.image_btn_del);
				if (view != null) {
					if (showDeleteButton) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.INVISIBLE);
					}
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(DataPhotoManagerActivity.class,
					"showOrHideBtnDelete", e);
		}

	}

	final void syncDataToLocal(PhotoPicker photoSelector) {

		Date date1 = new Date();
		try {

			// With no images nothing happens and no loading dialog is shown; otherwise the dialog
			// is shown before the upload thread starts.
			if (photoSelector.hasImages()) {
				CommonUtils.showLoadingDialog(this, 0, false);
				new DataPhotoUploadThread(this, photoSelector).start();
			}

		} catch (Exception e) {
			Log.d("error",
					"CaseHistoryThreeInfoAddActivity--SyncDataToLocal(SyncService syncService,"
							+ e.toString());
		}

	}

	/**
	 * HashMap gives no iteration order, so the entries a and b may come back as "a,b" or "b,a"; an
	 * empty map gives an empty string.
	 */
	final String joinImageSrc() {
		String ret = "";
		try {
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) imageSrcMap
					.entrySet()) {
				if (ret == null || "".equals(ret)) {
					ret = entry.getValue();
				} else {
					ret += "," + entry.getValue();
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(DataPhotoManagerActivity.class, "appendValue",
					e);
		}
		return ret;
	}

	public void showActionSheet(PhotoPicker photoSelector) {

		// The theme is set before the builder runs so the sheet is created with that style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从手机相册选择").setCancelableOnTouchOutside(true)
				.setListener(new PhotoActionSheetListener(this, photoSelector)).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The picker stays null if its construction threw inside initViews, which only logs the
		// error.
		if (photoSelector != null) {
			photoSelector.onActivityResult(requestCode, resultCode, this, data,
					null);
		}

	}
}
