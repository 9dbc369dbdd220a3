/*
 * Builds a bottom-docked dialog in code: a row with cancel and OK buttons above an AreasWheel that
 * starts at the given area. Instances come only from create, because the constructor is private.
 * The listener must be set with setOnAreaSelectedListener before OK is pressed, since the OK
 * handler calls it without a null check. Cancel only dismisses, so the listener hears nothing when
 * the user backs out.
 */
package com.lordator.xmlmha.location_selecte;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 省市选择对话框：底部弹出的AreasWheel，点确定把所选的"省-市"和省、市的id交给监听者
 */
public class LocationPickerDialog extends Dialog {
	/**
	 * Kept as a field so the OK handler can read the selection at click time rather than at
	 * construction.
	 */
	private final AreasWheel areasWheel;
	private OnAreaSelectedListener listener;

	private LocationPickerDialog(Activity activity, boolean showThreeItems, String currentArea) {
		super(activity);
		// Android requires the no-title feature to be requested before setContentView, so this
		// must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancelButton = new Button(activity);
		cancelButton.setText("取消");
		Button okButton = new Button(activity);
		okButton.setText("确定");
		// Zero width with weight 1 makes the two buttons split the row evenly.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancelButton, buttonParams);
		// The second button gets a copy, so each view holds its own params object.
		buttons.addView(okButton, new LinearLayout.LayoutParams(buttonParams));
		content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		areasWheel = new AreasWheel(activity);
		areasWheel.setIsShowThreeItems(showThreeItems);
		// Positions the wheel on the area passed to create, in the "province-city" form.
		areasWheel.setAreaSelection(currentArea);
		content.addView(areasWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(content);
		// The window is sized and placed after setContentView, so the dialog spans the full width
		// and sits at the bottom of the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the text, province id and city id from the wheel at the moment OK is
				// tapped, then closes the dialog.
				listener.onAreaSelected(areasWheel.getArea(), areasWheel.getProvinceId(),
						areasWheel.getCityId());
				dismiss();
			}
		});
	}

	/**
	 * @param showThreeItems true显示省市区，否则显示省市
	 * @param currentArea 当前区域，"省-市"
	 */
	public static LocationPickerDialog create(Activity activity, boolean showThreeItems, String currentArea) {
		return new LocationPickerDialog(activity, showThreeItems, currentArea);
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}
}
