/*
 * Shows a bottom sheet of option buttons plus a cancel button over the current activity. show adds
 * a fragment with no container, and onCreateView builds the sheet in code from theme attributes
 * and attaches it straight to the window's decor view. Every way out (option, cancel or outside
 * touch) calls dismiss, which removes the fragment, so onDestroyView is the one place where the
 * sheet leaves the window and the listener is told.
 */
package com.lordator.xmlmha.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lordator.xmlmha.Styleable;

/**
 * 从底部弹出的选项菜单（如拍照、从手机相册选择、取消）。样式取自当前主题的actionSheetStyle，
 * 属性见Styleable.ActionSheet。用createBuilder(...)...show()显示。
 */
public class ActionSheet extends Fragment {
	private String cancelButtonTitle;
	private String[] otherButtonTitles;
	private boolean cancelableOnTouchOutside;
	private ActionSheetListener listener;

	private ViewGroup decorView;
	private View sheetView;
	/**
	 * Guards dismiss, so a second tap, such as an outside touch after an option, does not remove
	 * the fragment twice.
	 */
	private boolean dismissed = false;
	/** 关闭时告诉监听者是否为取消：点选项时为false */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void dismiss() {
		if (dismissed) {
			return;
		}
		dismissed = true;
		// commit is asynchronous, so the view is removed and onDismiss reported after the current
		// click handler returns.
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Reading back from the arguments lets a re-created fragment rebuild the same buttons; for
		// a new one, these repeat what the Builder already set.
		if (args != null) {
			cancelButtonTitle = args.getString("cancel_button_title");
			otherButtonTitles = args.getStringArray("other_button_titles");
			cancelableOnTouchOutside = args.getBoolean("cancelable_on_touch_outside");
		}
		decorView = (ViewGroup) getActivity().getWindow().getDecorView();
		sheetView = createView();
		// Attached to the decor view rather than to a container, so the sheet covers the whole
		// window, title bar included.
		decorView.addView(sheetView);
		// The default onCreateView returns null, so the fragment has no view of its own and the
		// sheet lives only in the decor view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		decorView.removeView(sheetView);
		if (listener != null) {
			listener.onDismiss(this, isCancel);
		}
		super.onDestroyView();
	}

	private View createView() {
		Context context = getActivity();
		float density = context.getResources().getDisplayMetrics().density;
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		// The style comes from the theme attribute at Styleable.ActionSheets_actionSheetStyle;
		// each getter below falls back to its default when that style leaves the attribute unset.
		TypedArray a = context.getTheme().obtainStyledAttributes(null, Styleable.ActionSheet,
				Styleable.ActionSheets[Styleable.ActionSheets_actionSheetStyle], 0);
		Drawable background = a.getDrawable(Styleable.ActionSheet_actionSheetBackground);
		int cancelTextColor = a.getColor(Styleable.ActionSheet_cancelButtonTextColor, Color.BLACK);
		int otherTextColor = a.getColor(Styleable.ActionSheet_otherButtonTextColor, Color.BLACK);
		// Defaults are converted to pixels: with density 2.0, 10dp of padding becomes 20px, and
		// getDimension also returns pixels, so both cases yield pixels.
		int padding = (int) a.getDimension(Styleable.ActionSheet_actionSheetPadding, 10 * density);
		int spacing = (int) a.getDimension(Styleable.ActionSheet_otherButtonSpacing, 0);
		int cancelMarginTop = (int) a.getDimension(Styleable.ActionSheet_cancelButtonMarginTop, 10 * density);
		// scaledDensity makes the default follow the user's font scale: 16sp at scaledDensity 3.0
		// gives 48px.
		float textSize = a.getDimension(Styleable.ActionSheet_actionSheetTextSize, 16 * scaledDensity);

		FrameLayout parent = new FrameLayout(context);
		// A translucent black scrim behind the panel; a tap on it dismisses only when
		// cancelableOnTouchOutside is set.
		parent.setBackgroundColor(0x88000000);
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelableOnTouchOutside) {
					dismiss();
				}
			}
		});

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		// A clickable panel consumes taps on its padding and gaps, so they do not fall through to
		// the scrim and close the sheet.
		panel.setClickable(true);
		if (background != null) {
			panel.setBackgroundDrawable(background);
		}
		panel.setPadding(padding, padding, padding, padding);

		for (int i = 0; i < otherButtonTitles.length; i++) {
			Button button = new Button(context);
			int backgroundIndex;
			// Backgrounds give a grouped look: one title gets the single background; with two, top
			// then bottom; with three, index 0 gets top, 1 middle and 2 bottom.
			if (otherButtonTitles.length == 1) {
				backgroundIndex = Styleable.ActionSheet_otherButtonSingleBackground;
			} else if (i == 0) {
				backgroundIndex = Styleable.ActionSheet_otherButtonTopBackground;
			} else if (i == otherButtonTitles.length - 1) {
				backgroundIndex = Styleable.ActionSheet_otherButtonBottomBackground;
			} else {
				backgroundIndex = Styleable.ActionSheet_otherButtonMiddleBackground;
			}
			Drawable buttonBackground = a.getDrawable(backgroundIndex);
			if (buttonBackground != null) {
				button.setBackgroundDrawable(buttonBackground);
			}
			button.setText(otherButtonTitles[i]);
			button.setTextColor(otherTextColor);
			// COMPLEX_UNIT_PX because textSize is already in pixels; a scaled unit would scale it
			// twice.
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cleared before dismiss so the later onDismiss reports false for an option
					// choice; the cancel button leaves it true.
					isCancel = false;
					dismiss();
					if (listener != null) {
						// dismiss has only scheduled the removal, so onOtherButtonClick reaches
						// the listener before onDismiss.
						listener.onOtherButtonClick(ActionSheet.this, index);
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				params.topMargin = spacing;
			}
			panel.addView(button, params);
		}

		Button cancelButton = new Button(context);
		Drawable cancelBackground = a.getDrawable(Styleable.ActionSheet_cancelButtonBackground);
		if (cancelBackground != null) {
			cancelButton.setBackgroundDrawable(cancelBackground);
		}
		cancelButton.setText(cancelButtonTitle);
		cancelButton.setTextColor(cancelTextColor);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = cancelMarginTop;
		panel.addView(cancelButton, cancelParams);
		// Recycled only after the last attribute has been read; the TypedArray must not be used
		// after this.
		a.recycle();

		// Gravity.BOTTOM with a WRAP_CONTENT height pins the panel to the bottom edge of the
		// full-window scrim.
		parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return parent;
	}

	public static class Builder {
		private final FragmentManager fragmentManager;
		private String cancelButtonTitle;
		private String[] otherButtonTitles;
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		public Builder(Context context, FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet actionSheet = new ActionSheet();
			actionSheet.cancelButtonTitle = cancelButtonTitle;
			actionSheet.otherButtonTitles = otherButtonTitles;
			actionSheet.cancelableOnTouchOutside = cancelableOnTouchOutside;
			actionSheet.listener = listener;
			Bundle args = new Bundle();
			args.putString("cancel_button_title", cancelButtonTitle);
			args.putStringArray("other_button_titles", otherButtonTitles);
			args.putBoolean("cancelable_on_touch_outside", cancelableOnTouchOutside);
			actionSheet.setArguments(args);
			// Added by tag with no container ID, so onCreateView must attach the sheet itself;
			// because commit is asynchronous, the returned sheet is not yet on screen.
			fragmentManager.beginTransaction().add(actionSheet, "actionSheet").commit();
			return actionSheet;
		}
	}
}
