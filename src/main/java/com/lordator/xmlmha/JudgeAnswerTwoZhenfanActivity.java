/*
 * Shows front and back body diagrams with thirteen tappable marker ImageViews. Each marker has a
 * boolean flag that records whether it carries the shoujiao_landian background. onCreate finds the
 * views and loads the zhengmian_bg bitmap. Only when CommonUtils.isReloading is set does it
 * restore marks by matching the labels in CommonUtils.itemIds. It then attaches one listener
 * object per marker, plus listeners for the two view buttons and the back and next buttons, each
 * receiving this activity. The bitmap is owned here and recycled in onDestroy.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.util.CommonUtils;

public class JudgeAnswerTwoZhenfanActivity extends BaseActivity {

	/**
	 * Front markers are oneImage to eightImage (ids one_im to eight_im), and back markers are the
	 * five *BackImage views (ids *_fanmian_im), all assigned in initViews.
	 */
	ImageView oneImage, twoImage, threeImage, fourImage, fiveImage, sixImage,
			sevenImage, eightImage, oneBackImage, twoBackImage, threeBackImage,
			fourBackImage, fiveBackImage;

	/**
	 * Decoded background for layoutOne, kept so it can be recycled when the screen is destroyed.
	 */
	Bitmap backgroundBitmap;

	RelativeLayout layoutOne, layoutTwo;

	Button fingerButton, toeButton;

	private TextView titleText;
	private Button backButton, nextButton;

	/**
	 * All start false; applyMarkedItems sets a flag true together with the matching landian
	 * background, so a true flag means that marker was restored as selected.
	 */
	boolean oneMarked = false, twoMarked = false, threeMarked = false,
			fourMarked = false, fiveMarked = false, sixMarked = false,
			sevenMarked = false, eightMarked = false, oneBackMarked = false,
			twoBackMarked = false, threeBackMarked = false,
			fourBackMarked = false, fiveBackMarked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.judge_answer_twozhengmian_layout);
		CommonUtils.addActivity(this);
		// Views must be found before applyMarkedItems and bindListeners, because both dereference
		// the marker fields.
		initViews();
		// Outside reload mode every marker keeps its layout background and its flag stays false.
		if (CommonUtils.isReloading) {
			applyMarkedItems();
		}
		bindListeners();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Compares each entry of CommonUtils.itemIds with thirteen fixed labels and, on a match,
	 * paints that marker and sets its flag. Back markers hold the iliac crest, fifth lumbar
	 * spinous process and Achilles tendon labels; front markers hold the first and seventh rib
	 * joints and the iliac spines. For example, itemIds of 左髂嵴 and 右髂前上棘 mark oneBackImage and
	 * fiveImage. Unknown labels are skipped, and a duplicate label just repaints the same marker.
	 */
	private void applyMarkedItems() {
		// A null or empty list means there is nothing to restore, so it returns before any view is
		// touched.
		if (CommonUtils.itemIds == null || CommonUtils.itemIds.size() <= 0) {
			return;
		}

		for (int i = 0; i < CommonUtils.itemIds.size(); i++) {
			if (CommonUtils.itemIds.get(i).equals("左髂嵴")) {
				oneBackImage
						.setBackgroundResource(R.drawable.shoujiao_landian);
				oneBackMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("右髂嵴")) {
				twoBackImage
						.setBackgroundResource(R.drawable.shoujiao_landian);
				twoBackMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("第五腰部棘突")) {
				threeBackImage
						.setBackgroundResource(R.drawable.shoujiao_landian);
				threeBackMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("左跟腱近端附着处")) {
				fourBackImage
						.setBackgroundResource(R.drawable.shoujiao_landian);
				fourBackMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("右跟腱近端附着处")) {
				fiveBackImage
						.setBackgroundResource(R.drawable.shoujiao_landian);
				fiveBackMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("右第一肋软骨关节")) {
				oneImage.setBackgroundResource(R.drawable.shoujiao_landian);
				oneMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("左第一肋软骨关节")) {
				twoImage.setBackgroundResource(R.drawable.shoujiao_landian);
				twoMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("右第七肋软骨关节")) {
				threeImage.setBackgroundResource(R.drawable.shoujiao_landian);
				threeMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("左第七肋软骨关节")) {
				fourImage.setBackgroundResource(R.drawable.shoujiao_landian);
				fourMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("右髂前上棘")) {
				fiveImage.setBackgroundResource(R.drawable.shoujiao_landian);
				fiveMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("右髂后上棘")) {
				sixImage.setBackgroundResource(R.drawable.shoujiao_landian);
				sixMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("左髂后上棘")) {
				sevenImage.setBackgroundResource(R.drawable.shoujiao_landian);
				sevenMarked = true;
			}
			if (CommonUtils.itemIds.get(i).equals("左髂前上棘")) {
				eightImage.setBackgroundResource(R.drawable.shoujiao_landian);
				eightMarked = true;
			}
		}
	}

	private void initViews() {

		// 正面图
		oneImage = (ImageView) findViewById(R.id.one_im);
		twoImage = (ImageView) findViewById(R.id.two_im);
		threeImage = (ImageView) findViewById(R.id.three_im);
		fourImage = (ImageView) findViewById(R.id.four_im);

		fiveImage = (ImageView) findViewById(R.id.five_im);
		sixImage = (ImageView) findViewById(R.id.six_im);
		sevenImage = (ImageView) findViewById(R.id.seven_im);
		eightImage = (ImageView) findViewById(R.id.eight_im);

		oneBackImage = (ImageView) findViewById(R.id.one_fanmian_im);
		twoBackImage = (ImageView) findViewById(R.id.two_fanmian_im);
		threeBackImage = (ImageView) findViewById(R.id.three_fanmian_im);
		fourBackImage = (ImageView) findViewById(R.id.four_fanmian_im);
		fiveBackImage = (ImageView) findViewById(R.id.five_fanmian_im);

		fingerButton = (Button) findViewById(R.id.shouzhi_button);
		toeButton = (Button) findViewById(R.id.zuzhi_button);
		layoutOne = (RelativeLayout) findViewById(R.id.relayout_one);
		layoutTwo = (RelativeLayout) findViewById(R.id.relayout_two);
		// Both layout backgrounds are cleared before the old bitmap is recycled, so no view is
		// left drawing a recycled bitmap. Only layoutOne then gets the new background. An
		// exception in this block leaves layoutOne without a background while setup continues.
		try {
			layoutTwo.setBackgroundDrawable(null);
			layoutOne.setBackgroundDrawable(null);

			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
			}
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.zhengmian_bg);

			BitmapDrawable bd = new BitmapDrawable(backgroundBitmap);
			layoutOne.setBackgroundDrawable(bd);

		} catch (Exception e) {
		}

		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText("自我评估");
		titleText.setVisibility(View.VISIBLE);

		// The shared title bar's image back button is hidden, and the text back button at btn_back
		// is used instead.
		findViewById(R.id.home_case_history_three_btn_back).setVisibility(
				View.GONE);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		Drawable nav_up = getResources().getDrawable(R.drawable.back);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; with empty bounds the arrow has no size.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		backButton.setCompoundDrawables(nav_up, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		nextButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		nextButton.setText("下一题");
		// Clearing the compound drawables leaves the next button showing text only.
		nextButton.setCompoundDrawables(null, null, null, null);
		nextButton.setVisibility(View.VISIBLE);

	}

	private void bindListeners() {
		// Listener numbers do not follow marker numbers: back markers use listeners 1 and 6 to 9,
		// front markers one to four use 10 to 13, and front markers five to eight use 2 to 5.
		oneBackImage.setOnClickListener(new ZhenfanSymptomToggleListener1(this));
		twoBackImage.setOnClickListener(new ZhenfanSymptomToggleListener6(this));
		threeBackImage
				.setOnClickListener(new ZhenfanSymptomToggleListener7(this));
		fourBackImage.setOnClickListener(new ZhenfanSymptomToggleListener8(this));
		fiveBackImage.setOnClickListener(new ZhenfanSymptomToggleListener9(this));
		oneImage.setOnClickListener(new ZhenfanSymptomToggleListener10(this));
		twoImage.setOnClickListener(new ZhenfanSymptomToggleListener11(this));
		threeImage.setOnClickListener(new ZhenfanSymptomToggleListener12(this));
		fourImage.setOnClickListener(new ZhenfanSymptomToggleListener13(this));
		fiveImage.setOnClickListener(new ZhenfanSymptomToggleListener2(this));
		sixImage.setOnClickListener(new ZhenfanSymptomToggleListener3(this));
		sevenImage.setOnClickListener(new ZhenfanSymptomToggleListener4(this));
		eightImage.setOnClickListener(new ZhenfanSymptomToggleListener5(this));
		fingerButton.setOnClickListener(new ZhenfanFrontViewTabClickListener(
				this));
		toeButton.setOnClickListener(new ZhenfanBackViewTabClickListener(this));
		backButton.setOnClickListener(new JudgeAnswerTwoZhenfanBackClickListener(this));
		nextButton.setOnClickListener(new JudgeAnswerTwoZhenfanNextClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because decoding in initViews may have failed and left the field null.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}
	}

}
