/*
 * Presents a self-assessment screen where the user marks fingers on a hand panel and toes on a
 * foot panel, each as one of ten tappable rows. onCreate binds the views in initViews. When
 * CommonUtils.isReloading is set, it then replays earlier choices from CommonUtils.dataList
 * (fingers) and CommonUtils.selectedItems (toes). Finally it gives every row and button its own
 * listener object built with this activity. The markers and flags are package-private, so listener
 * classes in this package can reach them. One shared backgroundBitmap is decoded on resume and
 * recycled on stop through releaseBackgrounds.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.util.CommonUtils;

public class JudgeAnswerOneShouJiaoActivity extends BaseActivity {

	/**
	 * Finger markers in row order: oneImage to fiveImage stand for "右1" to "右5", and sixImage to
	 * tenImage for "左5" down to "左1", as restoreSelections matches them.
	 */
	ImageView oneImage;
	ImageView twoImage;
	ImageView threeImage;
	ImageView fourImage;
	ImageView fiveImage;
	ImageView sixImage;
	ImageView sevenImage;
	ImageView eightImage;
	ImageView nightImage;
	ImageView tenImage;

	/**
	 * Toe markers run in the opposite order within each side: oneJiaoImage to fiveJiaoImage stand
	 * for "右5" down to "右1", and sixJiaoImage to tenJiaoImage for "左1" up to "左5".
	 */
	ImageView oneJiaoImage;
	ImageView twoJiaoImage;
	ImageView threeJiaoImage;
	ImageView fourJiaoImage;
	ImageView fiveJiaoImage;
	ImageView sixJiaoImage;
	ImageView sevenJiaoImage;
	ImageView eightJiaoImage;
	ImageView nightJiaoImage;
	ImageView tenJiaoImage;

	/**
	 * One flag per finger marker; restoreSelections sets a flag to true in the same step that
	 * gives its image the shoujiao_landian background, so flag and picture start out in agreement.
	 */
	boolean oneImageSelected = false;
	boolean twoImageSelected = false;
	boolean threeImageSelected = false;
	boolean fourImageSelected = false;
	boolean fiveImageSelected = false;
	boolean sixImageSelected = false;
	boolean sevenImageSelected = false;
	boolean eightImageSelected = false;
	boolean nightImageSelected = false;
	boolean tenImageSelected = false;

	/**
	 * Same pairing of flag and background for the toe markers.
	 */
	boolean oneJiaoImageSelected = false;
	boolean twoJiaoImageSelected = false;
	boolean threeJiaoImageSelected = false;
	boolean fourJiaoImageSelected = false;
	boolean fiveJiaoImageSelected = false;
	boolean sixJiaoImageSelected = false;
	boolean sevenJiaoImageSelected = false;
	boolean eightJiaoImageSelected = false;
	boolean nightJiaoImageSelected = false;
	boolean tenJiaoImageSelected = false;

	/**
	 * Tappable rows; setClickListeners gives each row its own listener, and row N belongs to
	 * marker N of the same panel.
	 */
	private RelativeLayout row1Layout;
	private RelativeLayout row2Layout;
	private RelativeLayout row3Layout;
	private RelativeLayout row4Layout;
	private RelativeLayout row5Layout;
	private RelativeLayout row6Layout;
	private RelativeLayout row7Layout;
	private RelativeLayout row8Layout;
	private RelativeLayout row9Layout;
	private RelativeLayout row10Layout;
	private RelativeLayout jiaoRow1Layout;
	private RelativeLayout jiaoRow2Layout;
	private RelativeLayout jiaoRow3Layout;
	private RelativeLayout jiaoRow4Layout;
	private RelativeLayout jiaoRow5Layout;
	private RelativeLayout jiaoRow6Layout;
	private RelativeLayout jiaoRow7Layout;
	private RelativeLayout jiaoRow8Layout;
	private RelativeLayout jiaoRow9Layout;
	private RelativeLayout jiaoRow10Layout;

	private ImageButton backButton;
	private Button nextButton;

	private TextView titleText;

	/**
	 * Holds only the most recently decoded panel picture; releaseBackgrounds recycles whatever it
	 * points to.
	 */
	Bitmap backgroundBitmap;

	/**
	 * Tab buttons, wired to ShowShouJuTabListener and ShowJiaoTabListener in setClickListeners.
	 */
	Button fingerButton;
	Button toeButton;

	/**
	 * relayout_one carries the hand picture and relayout_two the foot picture; onResume loads a
	 * picture only into a panel that is VISIBLE at that moment.
	 */
	RelativeLayout handBackgroundLayout;
	RelativeLayout footBackgroundLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set first, because every findViewById in initViews looks up
		// this layout.
		this.setContentView(R.layout.judge_answer_one_shoujiao_layout);

		CommonUtils.addActivity(this);

		initViews();

		// restoreSelections has to run after initViews, since it writes into the image views that
		// initViews looks up; on a fresh start every marker stays unselected.
		if (CommonUtils.isReloading) {
			restoreSelections();
		}

		setClickListeners();
		super.onCreate(savedInstanceState);
	}

	// Marks the previously chosen fingers (dataList) and toes (selectedItems)
	private void restoreSelections() {
		// Each stored entry is compared against all ten labels, so an entry matching no label is
		// ignored and a duplicate just marks the same finger again; for example ["右3", "左2"]
		// selects threeImage and nightImage.
		if (CommonUtils.dataList != null && CommonUtils.dataList.size() > 0) {
			for (int i = 0; i < CommonUtils.dataList.size(); i++) {
				if (CommonUtils.dataList.get(i).equals("右1")) {
					oneImage.setBackgroundResource(R.drawable.shoujiao_landian);
					oneImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("右2")) {
					twoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					twoImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("右3")) {
					threeImage.setBackgroundResource(R.drawable.shoujiao_landian);
					threeImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("右4")) {
					fourImage.setBackgroundResource(R.drawable.shoujiao_landian);
					fourImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("右5")) {
					fiveImage.setBackgroundResource(R.drawable.shoujiao_landian);
					fiveImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("左5")) {
					sixImage.setBackgroundResource(R.drawable.shoujiao_landian);
					sixImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("左4")) {
					sevenImage.setBackgroundResource(R.drawable.shoujiao_landian);
					sevenImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("左3")) {
					eightImage.setBackgroundResource(R.drawable.shoujiao_landian);
					eightImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("左2")) {
					nightImage.setBackgroundResource(R.drawable.shoujiao_landian);
					nightImageSelected = true;
				}
				if (CommonUtils.dataList.get(i).equals("左1")) {
					tenImage.setBackgroundResource(R.drawable.shoujiao_landian);
					tenImageSelected = true;
				}
			}
		}
		

		// Toe labels map in reverse order within each side, so "右5" lands on oneJiaoImage and "左5"
		// on tenJiaoImage; for example ["右1"] selects only fiveJiaoImage.
		if (CommonUtils.selectedItems != null
				&& CommonUtils.selectedItems.size() > 0) {
			for (int i = 0; i < CommonUtils.selectedItems.size(); i++) {
				if (CommonUtils.selectedItems.get(i).equals("右5")) {
					oneJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					oneJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("右4")) {
					twoJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					twoJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("右3")) {
					threeJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					threeJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("右2")) {
					fourJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					fourJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("右1")) {
					fiveJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					fiveJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("左1")) {
					sixJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					sixJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("左2")) {
					sevenJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					sevenJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("左3")) {
					eightJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					eightJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("左4")) {
					nightJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					nightJiaoImageSelected = true;
				}
				if (CommonUtils.selectedItems.get(i).equals("左5")) {
					tenJiaoImage.setBackgroundResource(R.drawable.shoujiao_landian);
					tenJiaoImageSelected = true;
				}
			}
		}
	}

	/**
	 * Binds every row, marker, tab button and panel, puts the hand picture on the first panel, and
	 * sets up the title bar with its back and next buttons.
	 */
	private void initViews() {
		row1Layout = (RelativeLayout) findViewById(R.id.r1_layout);
		row2Layout = (RelativeLayout) findViewById(R.id.r2_layout);
		row3Layout = (RelativeLayout) findViewById(R.id.r3_layout);
		row4Layout = (RelativeLayout) findViewById(R.id.r4_layout);
		row5Layout = (RelativeLayout) findViewById(R.id.r5_layout);
		row6Layout = (RelativeLayout) findViewById(R.id.r6_layout);
		row7Layout = (RelativeLayout) findViewById(R.id.r7_layout);
		row8Layout = (RelativeLayout) findViewById(R.id.r8_layout);
		row9Layout = (RelativeLayout) findViewById(R.id.r9_layout);
		row10Layout = (RelativeLayout) findViewById(R.id.r10_layout);

		jiaoRow1Layout = (RelativeLayout) findViewById(R.id.jiao_r1_layout);
		jiaoRow2Layout = (RelativeLayout) findViewById(R.id.jiao_r2_layout);
		jiaoRow3Layout = (RelativeLayout) findViewById(R.id.jiao_r3_layout);
		jiaoRow4Layout = (RelativeLayout) findViewById(R.id.jiao_r4_layout);
		jiaoRow5Layout = (RelativeLayout) findViewById(R.id.jiao_r5_layout);
		jiaoRow6Layout = (RelativeLayout) findViewById(R.id.jiao_r6_layout);
		jiaoRow7Layout = (RelativeLayout) findViewById(R.id.jiao_r7_layout);
		jiaoRow8Layout = (RelativeLayout) findViewById(R.id.jiao_r8_layout);
		jiaoRow9Layout = (RelativeLayout) findViewById(R.id.jiao_r9_layout);
		jiaoRow10Layout = (RelativeLayout) findViewById(R.id.jiao_r10_layout);

		oneImage = (ImageView) findViewById(R.id.one_im);
		twoImage = (ImageView) findViewById(R.id.two_im);
		threeImage = (ImageView) findViewById(R.id.three_im);
		fourImage = (ImageView) findViewById(R.id.four_im);
		fiveImage = (ImageView) findViewById(R.id.five_im);
		sixImage = (ImageView) findViewById(R.id.six_im);
		sevenImage = (ImageView) findViewById(R.id.seven_im);
		eightImage = (ImageView) findViewById(R.id.eight_im);
		nightImage = (ImageView) findViewById(R.id.night_im);
		tenImage = (ImageView) findViewById(R.id.ten_im);

		oneJiaoImage = (ImageView) findViewById(R.id.one_jiao_im);
		twoJiaoImage = (ImageView) findViewById(R.id.two_jiao_im);
		threeJiaoImage = (ImageView) findViewById(R.id.three_jiao_im);
		fourJiaoImage = (ImageView) findViewById(R.id.four_jiao_im);
		fiveJiaoImage = (ImageView) findViewById(R.id.five_jiao_im);
		sixJiaoImage = (ImageView) findViewById(R.id.six_jiao_im);
		sevenJiaoImage = (ImageView) findViewById(R.id.seven_jiao_im);
		eightJiaoImage = (ImageView) findViewById(R.id.eight_jiao_im);
		nightJiaoImage = (ImageView) findViewById(R.id.night_jiao_im);
		tenJiaoImage = (ImageView) findViewById(R.id.ten_jiao_im);

		fingerButton = (Button) findViewById(R.id.shouzhi_button);
		toeButton = (Button) findViewById(R.id.zuzhi_button);

		handBackgroundLayout = (RelativeLayout) findViewById(R.id.relayout_one);
		footBackgroundLayout = (RelativeLayout) findViewById(R.id.relayout_two);
		
		try {
			// Backgrounds are detached before any old bitmap is recycled, so no view is left
			// holding a recycled bitmap; an exception anywhere in this block is swallowed, leaving
			// the panel without a picture while the rest of setup continues.
			handBackgroundLayout.setBackgroundDrawable(null);
			footBackgroundLayout.setBackgroundDrawable(null);

			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
			}

			// On a first start backgroundBitmap is still null, so only this decode runs; the foot
			// picture is not loaded here at all.
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.shou_ju);
			handBackgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));

			// invalidate and requestLayout make the panel redraw and remeasure with the new
			// drawable.
			handBackgroundLayout.invalidate();
			handBackgroundLayout.requestLayout();
		} catch (Exception e) {

		}

		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText("自我评估");
		titleText.setVisibility(View.VISIBLE);

		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable leftDrawable = getResources().getDrawable(R.drawable.back);
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);

		nextButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		nextButton.setText("下一题");
		// Clearing all four compound drawables leaves the next button showing only its text.
		nextButton.setCompoundDrawables(null, null, null, null);
		nextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Each row gets a dedicated listener object rather than one shared handler; toe rows 2 to 5
	 * get ShouJiaoDRow4Toggle down to ShouJiaoDRow1Toggle, which follows the reversed label order
	 * of the toe markers.
	 */
	private void setClickListeners() {
		row1Layout
				.setOnClickListener(new JudgeAnswerOneShouJiaoFirstToggleListener(
						this));
		row2Layout.setOnClickListener(new ShouJiaoCRow2Toggle(this));
		row3Layout.setOnClickListener(new ShouJiaoCRow3Toggle(this));
		row4Layout.setOnClickListener(new ShouJiaoCRow4Toggle(this));
		row5Layout.setOnClickListener(new ShouJiaoCRow5Toggle(this));
		row6Layout.setOnClickListener(new ShouJiaoCLeft5Toggle(this));
		row7Layout.setOnClickListener(new ShouJiaoCLeft4Toggle(this));
		row8Layout.setOnClickListener(new ShouJiaoCLeft3Toggle(this));
		row9Layout.setOnClickListener(new ShouJiaoCLeft2Toggle(this));
		row10Layout
				.setOnClickListener(new JudgeAnswerOneShouJiaoSecondToggleListener(
						this));
		jiaoRow1Layout
				.setOnClickListener(new JudgeAnswerOneShouJiaoThirdToggleListener(
						this));
		jiaoRow2Layout.setOnClickListener(new ShouJiaoDRow4Toggle(this));
		jiaoRow3Layout.setOnClickListener(new ShouJiaoDRow3Toggle(this));
		jiaoRow4Layout.setOnClickListener(new ShouJiaoDRow2Toggle(this));
		jiaoRow5Layout.setOnClickListener(new ShouJiaoDRow1Toggle(this));
		jiaoRow6Layout.setOnClickListener(new ShouJiaoDLeft1Toggle(this));
		jiaoRow7Layout.setOnClickListener(new ShouJiaoDLeft2Toggle(this));
		jiaoRow8Layout.setOnClickListener(new ShouJiaoDLeft3Toggle(this));
		jiaoRow9Layout.setOnClickListener(new ShouJiaoDLeft4Toggle(this));
		jiaoRow10Layout.setOnClickListener(new ShouJiaoDLeft5Toggle(this));
		// The title bar's back and next buttons and the two tab buttons also receive listeners
		// built from this activity.
		backButton
				.setOnClickListener(new ActivityFinishClickListener(this));
		nextButton
				.setOnClickListener(new OpenJudgeAnswerTwoClickListener(this));
		fingerButton.setOnClickListener(new ShowShouJuTabListener(this));
		toeButton.setOnClickListener(new ShowJiaoTabListener(this));
	}

	/**
	 * Rebuilds the panel pictures each time the activity comes to the foreground, both right after
	 * onCreate and after onStop has released them.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Releasing first drops and recycles the bitmap left by the previous pass, including the
		// one initViews decoded during onCreate, so a resume replaces the picture rather than
		// stacking a second decoded copy.
		this.releaseBackgrounds();

		if (handBackgroundLayout != null
				&& handBackgroundLayout.getVisibility() == View.VISIBLE) {
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.shou_ju);
			handBackgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}

		// This branch runs second, so if both panels were visible the field would end up referring
		// to the foot bitmap.
		if (footBackgroundLayout != null
				&& footBackgroundLayout.getVisibility() == View.VISIBLE) {
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.jiao);
			footBackgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}
	}

	/**
	 * Frees the panel pictures while the screen is hidden; onResume decodes them again.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		this.releaseBackgrounds();
	}

	/**
	 * Order matters here: the views drop their drawables before the bitmap is recycled, so nothing
	 * draws from recycled pixels; the null checks let this run even when a panel view was not
	 * found.
	 */
	private void releaseBackgrounds() {
		if (handBackgroundLayout != null) {
			handBackgroundLayout.setBackgroundDrawable(null);
		}

		if (footBackgroundLayout != null) {
			footBackgroundLayout.setBackgroundDrawable(null);
		}

		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}
	}

	/**
	 * Only delegates to the base class; the bitmap cleanup already happens in onStop.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
