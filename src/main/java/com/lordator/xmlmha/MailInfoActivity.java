/*
 * Collects mailing details: document items for the "dataType" intent extra, a photo for each item,
 * an express code, a mailing date and a parcel photo. onCreate shows a loading dialog. It then
 * either posts message 39 to MailInfoHandler at once, when CommonUtils.messageList already has
 * entries, or asks ProjectDataLoader to load with codes 39 and 40. Listener and thread classes
 * receive this activity and work on its package-private fields. Submission either starts
 * MailImageUploadThread through submitData or ExpressCommitThread through commitExpressCode, with
 * joinImageSrc and buildJsonValue turning the collected state into strings.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.xmlmha.fragment.ActionSheet;
import com.lordator.xmlmha.model.CommonDataGroup;
import com.lordator.xmlmha.model.CommonDataOption;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.PhotoPicker;
import com.lordator.xmlmha.util.ProjectDataLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailInfoActivity extends FragmentActivity {
	private com.lordator.xmlmha.util.ProjectDataLoader dataLoader;
	/**
	 * Groups that findMailInfoItem searches by their dataType.
	 */
	List itemList = new ArrayList();
	LayoutInflater inflater = null;
	private LinearLayout itemsLayout;
	private Button keepButton;
	private String dataType;
	/**
	 * Keyed by option dataName; isAllSelected treats a missing entry as an item not yet uploaded.
	 */
	HashMap uploadedImages = new HashMap();
	HashMap imageMap = new HashMap();
	List itemsData = new ArrayList();
	EditText timeEdit;
	EditText codeEdit;
	/**
	 * Set to 1 or 2 by expressTypeClick.
	 */
	int expressType = 1;
	int expressMode; // 只是Activity跳转值
	int state = 1;

	PhotoPicker imagePicker;
	/**
	 * Joined into one comma-separated string by joinImageSrc.
	 */
	List imagePaths = new ArrayList();
	String msg;
	Handler handler = new MailInfoHandler(this);
	/**
	 * Options that isAllSelected requires, chosen in addItemViews.
	 */
	List requiredItems;
	/**
	 * Receives the image source returned for request code 500.
	 */
	CommonDataOption currentItem;
	View hintView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_info);// 思路；当前的整体布局
		dataType = this.getIntent().getStringExtra("dataType");
		expressMode = this.getIntent().getIntExtra("expressMode", 0);
		inflater = LayoutInflater.from(MailInfoActivity.this);
		// itemsLayout sits inside the mail_do_by_oneselft container, so expressTypeClick hides
		// these rows when it hides that container.
		itemsLayout = (LinearLayout) findViewById(R.id.mail_do_by_oneselft).findViewById(R.id.line_layout_mail);// 获取邮寄 自由行组合布局的对象
		msg = getIntent().getStringExtra("msg");
		dataLoader = new ProjectDataLoader(this, handler);
		// 获取快递数据
		// 通过静态变量保存列表数据
		if (CommonUtils.messageList != null && CommonUtils.messageList.size() > 0) {
			// Any earlier dialog is closed before the loading dialog is shown, on both branches.
			CommonUtils.closeDialog2();
			CommonUtils.showLoadingDialog(this, 0, false);
			handler.sendEmptyMessage(39);
		} else {
			CommonUtils.closeDialog2();
			CommonUtils.showLoadingDialog(this, 0, false);
			dataLoader.loadDataAsync(39, 40);
		}
		initViews();

		CommonUtils.setupTitleBar("邮寄资料", true, this);
	}

	/***
	 * 初始化控件
	 */
	private void initViews() {
		try {
			keepButton = (Button) findViewById(R.id.btn_keep);
			keepButton.setVisibility(View.VISIBLE);
			keepButton = (Button) findViewById(R.id.btn_keep);
			keepButton.setOnClickListener(new MailModeClickListener(this));
			Button bt = (Button) findViewById(R.id.fill_out_btn_keep);
			bt.setOnClickListener(new MailRefreshClickListener(this));
			codeEdit = (EditText) findViewById(R.id.et_to_embalm_code);
			timeEdit = (EditText) findViewById(R.id.et_to_embalm_time);
			// The CustomDialog is stored as the date field's tag rather than shown here.
			timeEdit.setTag(new CustomDialog(timeEdit, null, "邮寄日期", this, 1,
					null, null));
			timeEdit.setOnClickListener(new MailPopupDismissClickListener(this));
			ImageButton btnCamera = (ImageButton) findViewById(R.id.image_btn_camera);
			LinearLayout imageLayout = (LinearLayout) findViewById(R.id.line_layout_camera);
			btnCamera.setOnClickListener(new MailShowPopupClickListener(this,
					imageLayout));// 快递照片上传
		} catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "initView", e);
		}
	}

	/**
	 * The catch covers only creating and starting the thread; work inside the thread is outside
	 * it.
	 */
	final void commitExpressCode() {
		try {
			new ExpressCommitThread(this).start();
		}

		catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "commitExpressCode", e);
		}
	}

	/**
	 * Appends every path followed by a comma, then cuts at the last comma: ["a","b"] becomes
	 * "a,b," and then "a,b". With an empty list, lastIndexOf returns -1, substring throws, and the
	 * method returns "".
	 */
	final String joinImageSrc() {
		try {
			StringBuilder builder = new StringBuilder();
			int paramsLength = imagePaths.size();
			for (int i = 0; i < paramsLength; i++) {
				builder.append(imagePaths.get(i) + ",");
			}
			return builder.substring(0, builder.lastIndexOf(","));
		} catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "appendImageSrc", e);
		}
		return "";
	}

	/**
	 * Emits one object per option, with dataid as a string. For example, an option with id 7, name
	 * "A" and image "x" gives [{"dataid":"7","dataName":"A","imgSrc":"x"}]. Any exception yields
	 * "".
	 */
	final String buildJsonValue() {
		try {
			int paramsLength = itemsData.size();
			JSONArray json = new JSONArray();
			for (int i = 0; i < paramsLength; i++) {
				CommonDataOption mc = (CommonDataOption) itemsData.get(i);
				JSONObject j = new JSONObject();
				j.put("dataid", mc.dataId + "");
				j.put("dataName", mc.dataName);
				j.put("imgSrc", mc.imageSrc);
				json.put(j);
			}
			return json.toString();
		} catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "appendJsonValue", e);
		}
		return "";
	}

	/**
	 * Returns the first group whose dataType, as a string, equals the extra. If none matches, it
	 * returns the last group examined; with an empty list it returns null.
	 */
	private CommonDataGroup findMailInfoItem() {
		try {
			int len = itemList.size();
			CommonDataGroup mc = null;
			for (int i = 0; i < len; i++) {
				mc = (CommonDataGroup) itemList.get(i);
				if (dataType.equals(mc.dataType + ""))
					return mc;
			}
			return mc;
		} catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "getMailInfoItems", e);
		}
		return null;
	}

	/**
	 * A required option passes only when it has an entry in uploadedImages and a non-empty
	 * imageSrc. The first failure shows a toast and returns false. A null requiredItems, or any
	 * exception, counts as complete.
	 */
	final boolean isAllSelected() {
		try {
			if (requiredItems != null) {
				int paramsLength = requiredItems.size();
				for (int i = 0; i < paramsLength; i++) {
					CommonDataOption options = (CommonDataOption) requiredItems
							.get(i);
					Object id = uploadedImages.get(options.dataName);
					if (id == null) {
						CommonUtils.showToast(this, "请上传" + options.dataName);
						return false;
					}
					if(options.imageSrc==null||"".equals(options.imageSrc)){
						CommonUtils.showToast(this, "请上传" + options.dataName+"图片");
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "judgeisSelect",
					e);
		}
		return true;
	}

	/**
	 * Each call makes a new PhotoPicker that every row listener shares. A dataType containing ":"
	 * takes the loader's selected items and makes them all required.
	 */
	final void addItemViews() {
		try {
			imagePicker = new PhotoPicker(this);
			imagePicker.setChangeListener(new MailPopupCallback(this));
			if (dataType != null && dataType.indexOf(":") != -1) {
				List list = dataLoader.getSelectedItems(dataType);
				inflateItems(list, imagePicker);
				requiredItems = list;
			} else {
				CommonDataGroup mc = findMailInfoItem();

				List subGroups;
				int paramsLength;

				subGroups = mc.subGroups;
				paramsLength = subGroups.size();
				// With a single subgroup, its options are required only when its kind is 1.
				if (subGroups.size() == 1) {
					mc = (CommonDataGroup) subGroups.get(0);
					if (mc.kind == 1) {
						requiredItems = mc.options;
					}
					inflateItems(mc.options, imagePicker);
				} else {
					for (int i = 0; i < paramsLength; i++) {
						mc = (CommonDataGroup) subGroups.get(i);
						// With several subgroups, each kind-1 group overwrites requiredItems, so
						// the last one wins. A kind-0 group gets a divider view added before its
						// rows.
						if (mc.kind == 1) {
							requiredItems = mc.options;
						} else if (mc.kind == 0) {
							View v = inflater.inflate(R.layout.view_line, null);
							itemsLayout.addView(v);
						}
						inflateItems(mc.options, imagePicker);
					}
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "addView", e);
		}
	}

	/**
	 * Each row carries its option as its view tag and gets its own click listener sharing the same
	 * picker.
	 */
	private void inflateItems(List list, PhotoPicker imagePicker) {
		try {
			int len = list.size();
			for (int j = 0; j < len; j++) {
				CommonDataOption options = (CommonDataOption) list.get(j);
				View oneItemLayout = inflater.inflate(
						R.layout.mail_do_by_one_self_item, null);// 适配布局
				TextView itemText = ((TextView) oneItemLayout
						.findViewById(R.id.text_title));
				itemText.setText(options.dataName);// 设置 对应的文件名称
				itemsLayout.addView(oneItemLayout);// 添加该布局
				oneItemLayout.setTag(options);
				oneItemLayout.setOnClickListener(new MailItemClickListener(
						this, imagePicker));
			}
		} catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "inflaterView", e);
		}
	}

	
	public void showActionSheet(PhotoPicker imagePicker) {
		// The theme is set before the sheet is built, so the sheet uses the ActionSheet style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从手机相册选择").setCancelableOnTouchOutside(true)
				.setListener(new MailActionSheetListener(this, imagePicker))
				.show();
	}

	/**
	 * Upload starts only when the picker already holds images; otherwise a toast asks for the
	 * parcel photo and nothing is sent.
	 */
	final void submitData(PhotoPicker imagePicker) {
		Date date = new Date();
		try {
			if (imagePicker.hasImages()) {
				CommonUtils.showLoadingDialog(MailInfoActivity.this, 0, false);
				new MailImageUploadThread(this, imagePicker).start();

			} else {
				CommonUtils.showToast(this, "请上传快递照片");

			}
		} catch (Exception e) {
			Log.d("error",
					"CaseHistoryThreeInfoAddActivity--SyncDataToLocal(SyncService syncService,"
							+ e.toString());
		}
	}

	/**
	 * Copies the stream into memory in 4,096-byte chunks until read returns -1. It returns null if
	 * reading fails, and it closes only its own output buffer, not the input stream.
	 */
	public byte[] readStreamToBytes(InputStream in) {
		byte[] bytes = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int size = 0;
			while ((size = in.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
			bytes = out.toByteArray();
		} catch (Exception e) {
			CommonUtils
					.logError(
							CaseHistoryThreeInfoAddActivity.class,
							"InputStreamToByte", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * Bound to the two radio buttons: 1 shows the self-mailing section, and 2 hides it along with
	 * the item rows inside it.
	 */
	public void expressTypeClick(View view) {
		try {
			keepButton.setVisibility(View.VISIBLE);
			switch (view.getId()) {
			case R.id.radio_btn_mail_info_do_by_oneself:
				expressType = 1;
				findViewById(R.id.mail_do_by_oneselft).setVisibility(View.VISIBLE);
				break;
			case R.id.radio_btn_constant_sult:
				expressType = 2;
				findViewById(R.id.mail_do_by_oneselft).setVisibility(View.GONE);
				break;
			}
		} catch (Exception e) {
			CommonUtils.logError(MailInfoActivity.class, "expressTypeClick", e);
		}
	}
	
	/**
	 * For request code 500, a non-empty image source is stored on currentItem, and an empty one
	 * hides hintView.
	 */
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		if (resultCode == RESULT_OK) {
		    if (requestCode == 500) {
		    	String imageSrc=data.getStringExtra("imageSrcData");	
		    	if(imageSrc!=null&&!"".equals(imageSrc)){
		    		if(currentItem!=null){
		    			currentItem.imageSrc=imageSrc;
		    		}
		    	}else{
		    		if(hintView!=null){
		    			hintView.setVisibility(View.INVISIBLE);
		    		}
		    	}
		    }    
		}
		// Every successful result, including request code 500, is also forwarded to the picker.
		if (resultCode == RESULT_OK) {
			imagePicker.onActivityResult(requestCode, resultCode,
					MailInfoActivity.this, data,null);
		}
    }
}
