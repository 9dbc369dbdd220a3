/*
 * Shows the joint checkboxes for one limb (right foot, left foot, right hand or left hand) and
 * keeps the ticked joints in lists held statically in CommonUtils. The "intent" extra picks the
 * limb and the "number" extra ("3" or "4") picks which list is used: scoreList with scoreText for
 * "3", itemList with dateText for "4". onCreate fills the views, shows only the chosen limb with
 * its background bitmap, tags each box with a string resource and re-ticks boxes found in the
 * chosen list. putsizhi adds or removes a box's tag as it is toggled. The back and confirm buttons
 * both write the list as comma-joined text and close the page.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xmlmha.util.CommonUtils;

import java.util.List;

/**
 * 类功能描述：关节四肢判断页面
 */
public class OwnJudgeThreeSizhiActivity extends BaseActivity implements
		OnClickListener {

	private Button confirmButton; // 提交按钮
	private TextView warningText; // 表头文本信息
	/**
	 * The number suffixes follow the codes in setCheckedItems, not the view ids: code "1" ticks
	 * rightFootCheckBox1, "23" ticks leftFootCheckBox1, "13" ticks rightHandCheckBox1 and "35"
	 * ticks leftHandCheckBox1, each counting up from there.
	 */
	private CheckBox rightFootCheckBox1; // 右脚checkbox

	private CheckBox leftFootCheckBox1; // 左脚checkbox

	private CheckBox rightHandCheckBox1; // 右手checkbox

	private CheckBox rightHandCheckBox2;

	private CheckBox leftHandCheckBox1; // 左手checkbox

	private CheckBox leftHandCheckBox2;

	private CheckBox rightFootCheckBox2;

	private CheckBox leftFootCheckBox2;

	private CheckBox rightFootCheckBox3;

	private CheckBox leftFootCheckBox3;

	private CheckBox rightHandCheckBox3;

	private CheckBox rightHandCheckBox4;

	private CheckBox leftHandCheckBox3;

	private CheckBox leftHandCheckBox4;

	private CheckBox rightFootCheckBox4;

	private CheckBox leftFootCheckBox4;

	private CheckBox rightFootCheckBox5;

	private CheckBox leftFootCheckBox5;

	private CheckBox rightHandCheckBox5;

	private CheckBox rightHandCheckBox6;

	private CheckBox leftHandCheckBox5;

	private CheckBox leftHandCheckBox6;

	private CheckBox rightHandCheckBox7;

	private CheckBox rightHandCheckBox8;

	private CheckBox rightHandCheckBox9;

	private CheckBox rightHandCheckBox10;

	private CheckBox leftHandCheckBox7;

	private CheckBox leftHandCheckBox8;

	private CheckBox leftHandCheckBox9;

	private CheckBox leftHandCheckBox10;

	private ImageButton backButton; // 返回按钮

	private TextView titleText; // 标题文字

	private ImageView rightFootImage; // 右脚
	private ImageView leftFootImage; // 左脚
	private ImageView rightHandImage; // 右手
	private ImageView leftHandImage; // 左手

	private String bodyPart; // 传过来的判断部位
	private String judgeType; // 传过来的判断类型，"3"或"4"

	private AbsoluteLayout rightFootLayout; // 右脚绝对布局
	private AbsoluteLayout leftFootLayout; // 左脚绝对布局

	private AbsoluteLayout rightHandLayout; // 右手绝对布局
	private AbsoluteLayout leftHandLayout; // 左手绝对布局
	/**
	 * Holds the bitmap currently drawn behind the visible limb image, so showLimbBackground can
	 * recycle it before loading the next one.
	 */
	Bitmap backgroundBitmap;

	/**
	 * setContentView must run before initViews, since every findViewById there needs the inflated
	 * layout. bindListeners comes last because it uses the buttons that initViews finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.own_judge_three_sizhi);
		// 此Activity入栈
		CommonUtils.addActivity(this);
		initViews();
		bindListeners();
	}

	/**
	 * 初始化方法
	 */
	private void initViews() {

		// If the Intent carries no extras Bundle, reading from it throws and both values fall back
		// to empty strings. No limb is then shown, no header text is set and neither shared list
		// is read or written.
		try {
			Intent intent = this.getIntent();
			Bundle bundle = intent.getExtras();
			bodyPart = bundle.getString("intent");
			judgeType = bundle.getString("number");
		} catch (Exception e) {
			bodyPart = "";
			judgeType = "";
		}

		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.judge_title);
		titleText.setVisibility(View.VISIBLE);
		// 页面返回按钮
		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable mDrawable = getResources().getDrawable(R.drawable.back);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
				mDrawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		// The confirm button reuses the layout's refresh button. Clearing its compound drawables
		// leaves only the OK text on it.
		confirmButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		confirmButton.setText(R.string.btn_ok);
		confirmButton.setCompoundDrawables(null, null, null, null);
		confirmButton.setVisibility(View.VISIBLE);

		warningText = (TextView) findViewById(R.id.own_judge_three_sizhi_tv_jinggao);
		// Any value other than "3" or "4" leaves the header text as the layout defines it.
		if (judgeType.equals("3")) {
			warningText.setText(R.string.zhongzhangguanjie);
		} else if (judgeType.equals("4")) {
			warningText.setText(R.string.tengtongguanjie);
		}
		// 右脚，左脚，右手，左手图片
		rightFootImage = (ImageView) findViewById(R.id.own_judge_three_sizhi_iv_youjiao);
		leftFootImage = (ImageView) findViewById(R.id.own_judge_three_sizhi_iv_zuojiao);
		rightHandImage = (ImageView) findViewById(R.id.own_judge_three_sizhi_iv_youshou);
		leftHandImage = (ImageView) findViewById(R.id.own_judge_three_sizhi_iv_zuoshou);

		// All four images and layouts are hidden first, so at most one limb is visible after the
		// bodyPart check below. An unknown bodyPart leaves the page with no limb at all.
		rightFootImage.setVisibility(View.GONE);
		leftFootImage.setVisibility(View.GONE);
		rightHandImage.setVisibility(View.GONE);
		leftHandImage.setVisibility(View.GONE);

		rightFootLayout = (AbsoluteLayout) findViewById(R.id.own_judge_three_sizhi_ab_youjiao);
		leftFootLayout = (AbsoluteLayout) findViewById(R.id.own_judge_three_sizhi_ab_zuojiao);

		rightHandLayout = (AbsoluteLayout) findViewById(R.id.own_judge_three_sizhi_ab_youshou);
		leftHandLayout = (AbsoluteLayout) findViewById(R.id.own_judge_three_sizhi_ab_zuoshou);

		rightFootLayout.setVisibility(View.GONE);
		leftFootLayout.setVisibility(View.GONE);
		rightHandLayout.setVisibility(View.GONE);
		leftHandLayout.setVisibility(View.GONE);

		// The image is made visible before its background is loaded. showLimbBackground compares
		// its argument against the image fields, so those fields must already be set, as they are
		// above.
		if (bodyPart.equals("youjiao")) {
			rightFootImage.setVisibility(View.VISIBLE);
			showLimbBackground(rightFootImage);
			rightFootLayout.setVisibility(View.VISIBLE);
		} else if (bodyPart.equals("zuojiao")) {
			leftFootImage.setVisibility(View.VISIBLE);
			showLimbBackground(leftFootImage);
			leftFootLayout.setVisibility(View.VISIBLE);
		} else if (bodyPart.equals("youshou")) {
			rightHandImage.setVisibility(View.VISIBLE);
			showLimbBackground(rightHandImage);
			rightHandLayout.setVisibility(View.VISIBLE);
		} else if (bodyPart.equals("zuoshou")) {
			leftHandImage.setVisibility(View.VISIBLE);
			showLimbBackground(leftHandImage);
			leftHandLayout.setVisibility(View.VISIBLE);
		}
		// 部位选择框
		rightFootCheckBox1 = (CheckBox) findViewById(R.id.checkBox1_youjiao5);
		rightFootCheckBox2 = (CheckBox) findViewById(R.id.checkBox2_youjiao4);
		rightFootCheckBox3 = (CheckBox) findViewById(R.id.checkBox3_youjiao3);
		rightFootCheckBox4 = (CheckBox) findViewById(R.id.checkBox4_youjiao2);
		rightFootCheckBox5 = (CheckBox) findViewById(R.id.checkBox5_youjiao1);

		// Each box carries a string resource under R.id.tag_id. putsizhi stores exactly this
		// string in the shared list, so it is the value the list holds for that box.
		rightFootCheckBox1.setTag(R.id.tag_id, getResources().getString(
				R.string.cb1));
		rightFootCheckBox2.setTag(R.id.tag_id, getResources().getString(
				R.string.cb2));
		rightFootCheckBox3.setTag(R.id.tag_id, getResources().getString(
				R.string.cb3));
		rightFootCheckBox4.setTag(R.id.tag_id, getResources().getString(
				R.string.cb4));
		rightFootCheckBox5.setTag(R.id.tag_id, getResources().getString(
				R.string.cb5));

		leftFootCheckBox1 = (CheckBox) findViewById(R.id.checkBox23_zuojiao1);
		leftFootCheckBox2 = (CheckBox) findViewById(R.id.checkBox24_zuojiao2);
		leftFootCheckBox3 = (CheckBox) findViewById(R.id.checkBox25_zuojiao3);
		leftFootCheckBox4 = (CheckBox) findViewById(R.id.checkBox26_zuojiao4);
		leftFootCheckBox5 = (CheckBox) findViewById(R.id.checkBox27_zuojiao5);

		leftFootCheckBox1.setTag(R.id.tag_id, getResources().getString(
				R.string.cb23));
		leftFootCheckBox2.setTag(R.id.tag_id, getResources().getString(
				R.string.cb24));
		leftFootCheckBox3.setTag(R.id.tag_id, getResources().getString(
				R.string.cb25));
		leftFootCheckBox4.setTag(R.id.tag_id, getResources().getString(
				R.string.cb26));
		leftFootCheckBox5.setTag(R.id.tag_id, getResources().getString(
				R.string.cb27));
		// 右手选择框
		rightHandCheckBox1 = (CheckBox) findViewById(R.id.checkBox13_youshou1);
		rightHandCheckBox2 = (CheckBox) findViewById(R.id.checkBox14_youshou1_1);
		rightHandCheckBox3 = (CheckBox) findViewById(R.id.checkBox15_youshou2);
		rightHandCheckBox4 = (CheckBox) findViewById(R.id.checkBox16_youshou3);
		rightHandCheckBox5 = (CheckBox) findViewById(R.id.checkBox17_youshou4);
		rightHandCheckBox6 = (CheckBox) findViewById(R.id.checkBox18_youshou5);

		rightHandCheckBox1.setTag(R.id.tag_id, getResources().getString(
				R.string.cb13));
		rightHandCheckBox2.setTag(R.id.tag_id, getResources().getString(
				R.string.cb14));
		rightHandCheckBox3.setTag(R.id.tag_id, getResources().getString(
				R.string.cb15));
		rightHandCheckBox4.setTag(R.id.tag_id, getResources().getString(
				R.string.cb16));
		rightHandCheckBox5.setTag(R.id.tag_id, getResources().getString(
				R.string.cb17));
		rightHandCheckBox6.setTag(R.id.tag_id, getResources().getString(
				R.string.cb18));

		rightHandCheckBox7 = (CheckBox) findViewById(R.id.checkBox19_youshou5_1);
		rightHandCheckBox8 = (CheckBox) findViewById(R.id.checkBox20_youshou4_1);
		rightHandCheckBox9 = (CheckBox) findViewById(R.id.checkBox21_youshou3_1);
		rightHandCheckBox10 = (CheckBox) findViewById(R.id.checkBox22_youshou2_1);

		rightHandCheckBox7.setTag(R.id.tag_id, getResources().getString(
				R.string.cb19));
		rightHandCheckBox8.setTag(R.id.tag_id, getResources().getString(
				R.string.cb20));
		rightHandCheckBox9.setTag(R.id.tag_id, getResources().getString(
				R.string.cb21));
		rightHandCheckBox10.setTag(R.id.tag_id, getResources().getString(
				R.string.cb22));

		// 左手选择框
		leftHandCheckBox1 = (CheckBox) findViewById(R.id.checkBox35_zuoshou1);
		leftHandCheckBox2 = (CheckBox) findViewById(R.id.checkBox36_zuoshou1_1);
		leftHandCheckBox3 = (CheckBox) findViewById(R.id.checkBox37_zuoshou2);
		leftHandCheckBox4 = (CheckBox) findViewById(R.id.checkBox38_zuoshou3);
		leftHandCheckBox5 = (CheckBox) findViewById(R.id.checkBox39_zuoshou4);
		leftHandCheckBox6 = (CheckBox) findViewById(R.id.checkBox40_zuoshou5);

		leftHandCheckBox1.setTag(R.id.tag_id, getResources().getString(
				R.string.cb35));
		leftHandCheckBox2.setTag(R.id.tag_id, getResources().getString(
				R.string.cb36));
		leftHandCheckBox3.setTag(R.id.tag_id, getResources().getString(
				R.string.cb37));
		leftHandCheckBox4.setTag(R.id.tag_id, getResources().getString(
				R.string.cb38));
		leftHandCheckBox5.setTag(R.id.tag_id, getResources().getString(
				R.string.cb39));
		leftHandCheckBox6.setTag(R.id.tag_id, getResources().getString(
				R.string.cb40));

		leftHandCheckBox7 = (CheckBox) findViewById(R.id.checkBox41_zuoshou5_1);
		leftHandCheckBox8 = (CheckBox) findViewById(R.id.checkBox42_zuoshou4_1);
		leftHandCheckBox9 = (CheckBox) findViewById(R.id.checkBox43_zuoshou3_1);
		leftHandCheckBox10 = (CheckBox) findViewById(R.id.checkBox44_zuoshou2_1);

		leftHandCheckBox7.setTag(R.id.tag_id, getResources().getString(
				R.string.cb41));
		leftHandCheckBox8.setTag(R.id.tag_id, getResources().getString(
				R.string.cb42));
		leftHandCheckBox9.setTag(R.id.tag_id, getResources().getString(
				R.string.cb43));
		leftHandCheckBox10.setTag(R.id.tag_id, getResources().getString(
				R.string.cb44));

		// Boxes are re-ticked from whatever the shared list already holds, so returning to this
		// page shows earlier choices. An empty list is skipped because there is nothing to tick.
		if (judgeType.equals("3")) {
			if (CommonUtils.scoreList.size() > 0) {
				setCheckedItems(CommonUtils.scoreList);
			}
		} else if (judgeType.equals("4")) {
			if (CommonUtils.itemList.size() > 0) {
				setCheckedItems(CommonUtils.itemList);
			}
		}
	}

	/**
	 * 显示各个肢体相应背景图片
	 * 
	 * @param imageView
	 */
	private void showLimbBackground(ImageView imageView) {
		// The backgrounds of all four images are cleared before the old bitmap is recycled, so no
		// view is left drawing a recycled bitmap.
		try {
			if (rightFootImage != null) {
				rightFootImage.setBackgroundDrawable(null);
			}
			if (rightHandImage != null) {
				rightHandImage.setBackgroundDrawable(null);
			}
			if (leftFootImage != null) {
				leftFootImage.setBackgroundDrawable(null);
			}
			if (leftHandImage != null) {
				leftHandImage.setBackgroundDrawable(null);
			}
			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
			}
			// A null argument only clears and recycles. The new bitmap is picked by comparing the
			// argument with each image field, so only those four views get a background.
			if (imageView != null) {
				if (imageView == rightFootImage) {
					backgroundBitmap = readBitmap(this,
							R.drawable.own_judge_three_youjiaobg);
				} else if (imageView == rightHandImage) {
					backgroundBitmap = readBitmap(this,
							R.drawable.own_judge_three_youshoubg);
				} else if (imageView == leftFootImage) {
					backgroundBitmap = readBitmap(this,
							R.drawable.own_judge_three_zuojiaobg);
				} else if (imageView == leftHandImage) {
					backgroundBitmap = readBitmap(this,
							R.drawable.own_judge_three_zuoshoubg);
				}
				// Any Error raised while decoding, such as running out of memory, is caught and
				// ignored below, and the image is left without a background.
				imageView.setBackgroundDrawable(new BitmapDrawable(
						backgroundBitmap));
			}
		} catch (Error e) {
		}
	}

	/**
	 * 设置被选中项
	 * 
	 * @param listValue
	 */
	private void setCheckedItems(List<String> listValue) {
		// Entries are matched against fixed codes: "1" to "5" for the right foot, "23" to "27" for
		// the left foot, "13" to "22" for the right hand and "35" to "44" for the left hand.
		// Entries that match none are ignored and duplicates just tick the same box again.
		// setChecked only changes the box state and does not add to the lists, which already hold
		// these entries. A null entry would throw on equals.
		for (int i = 0; i < listValue.size(); i++) {
			if (listValue.get(i).equals("1")) {
				rightFootCheckBox1.setChecked(true);
			} else if (listValue.get(i).equals("2")) {
				rightFootCheckBox2.setChecked(true);
			} else if (listValue.get(i).equals("3")) {
				rightFootCheckBox3.setChecked(true);
			} else if (listValue.get(i).equals("4")) {
				rightFootCheckBox4.setChecked(true);
			} else if (listValue.get(i).equals("5")) {
				rightFootCheckBox5.setChecked(true);
			} else if (listValue.get(i).equals("23")) {
				leftFootCheckBox1.setChecked(true);
			} else if (listValue.get(i).equals("24")) {
				leftFootCheckBox2.setChecked(true);
			} else if (listValue.get(i).equals("25")) {
				leftFootCheckBox3.setChecked(true);
			} else if (listValue.get(i).equals("26")) {
				leftFootCheckBox4.setChecked(true);
			} else if (listValue.get(i).equals("27")) {
				leftFootCheckBox5.setChecked(true);
			} else if (listValue.get(i).equals("13")) {
				rightHandCheckBox1.setChecked(true);
			} else if (listValue.get(i).equals("14")) {
				rightHandCheckBox2.setChecked(true);
			} else if (listValue.get(i).equals("15")) {
				rightHandCheckBox3.setChecked(true);
			} else if (listValue.get(i).equals("16")) {
				rightHandCheckBox4.setChecked(true);
			} else if (listValue.get(i).equals("17")) {
				rightHandCheckBox5.setChecked(true);
			} else if (listValue.get(i).equals("18")) {
				rightHandCheckBox6.setChecked(true);
			} else if (listValue.get(i).equals("19")) {
				rightHandCheckBox7.setChecked(true);
			} else if (listValue.get(i).equals("20")) {
				rightHandCheckBox8.setChecked(true);
			} else if (listValue.get(i).equals("21")) {
				rightHandCheckBox9.setChecked(true);
			} else if (listValue.get(i).equals("22")) {
				rightHandCheckBox10.setChecked(true);
			} else if (listValue.get(i).equals("35")) {
				leftHandCheckBox1.setChecked(true);
			} else if (listValue.get(i).equals("36")) {
				leftHandCheckBox2.setChecked(true);
			} else if (listValue.get(i).equals("37")) {
				leftHandCheckBox3.setChecked(true);
			} else if (listValue.get(i).equals("38")) {
				leftHandCheckBox4.setChecked(true);
			} else if (listValue.get(i).equals("39")) {
				leftHandCheckBox5.setChecked(true);
			} else if (listValue.get(i).equals("40")) {
				leftHandCheckBox6.setChecked(true);
			} else if (listValue.get(i).equals("41")) {
				leftHandCheckBox7.setChecked(true);
			} else if (listValue.get(i).equals("42")) {
				leftHandCheckBox8.setChecked(true);
			} else if (listValue.get(i).equals("43")) {
				leftHandCheckBox9.setChecked(true);
			} else if (listValue.get(i).equals("44")) {
				leftHandCheckBox10.setChecked(true);
			}
		}
	}

	/**
	 * Only the two header buttons are bound here. The checkboxes reach putsizhi by another route,
	 * since it takes the clicked view directly.
	 */
	private void bindListeners() {
		// 绑定事件
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 四肢选中方法
	 * 
	 * @param v
	 *            被点击的CheckBox
	 */
	public void putsizhi(View v) {

		// Reads isChecked after the toggle: a newly ticked box appends its tag and an unticked one
		// removes the first equal string from the list. The list therefore changes live, before
		// either button is pressed. For any judgeType other than "3" or "4" the click changes
		// nothing. v must be a CheckBox that has a tag_id tag, or the cast or toString throws.
		if (judgeType.equals("3")) {
			if (((CheckBox) v).isChecked()) {
				CommonUtils.scoreList.add(v.getTag(R.id.tag_id).toString());
			} else {
				CommonUtils.scoreList.remove(v.getTag(R.id.tag_id).toString());
			}

		} else if (judgeType.equals("4")) {
			if (((CheckBox) v).isChecked()) {
				CommonUtils.itemList.add(v.getTag(R.id.tag_id).toString());
			} else {
				CommonUtils.itemList.remove(v.getTag(R.id.tag_id).toString());
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Back and confirm do the same thing. Because putsizhi has already edited the shared list,
		// pressing back does not undo any ticks, and both buttons then rebuild the summary text.
		switch (view.getId()) {
		case R.id.home_case_history_three_btn_back:// 返回键
			saveSelection();
			finish();
			break;

		case R.id.home_case_history_three_btn_refresh:// 提交键
			saveSelection();
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 保存被选中项的值
	 */
	public void saveSelection() {
		// Only the list that matches judgeType is turned into text, so a type "3" page never
		// overwrites dateText and a type "4" page never overwrites scoreText.
		if (judgeType.equals("3")) {
			if (CommonUtils.scoreList.size() > 0) {
				String scoreString = "";
				for (int i = 0; i < CommonUtils.scoreList.size(); i++) {
					scoreString += CommonUtils.scoreList.get(i) + ",";
				}
				// Each entry is followed by a comma and the last comma is then cut off. For
				// example, ["1", "23"] builds "1,23," and stores "1,23". An empty list skips this
				// step and stores "", so substring never runs on an empty string.
				CommonUtils.scoreText = scoreString.substring(0,
						scoreString.length() - 1);
			} else {
				CommonUtils.scoreText = "";
			}

		} else if (judgeType.equals("4")) {
			if (CommonUtils.itemList.size() > 0) {
				String dateString = "";
				for (int i = 0; i < CommonUtils.itemList.size(); i++) {
					dateString += CommonUtils.itemList.get(i) + ",";
				}
				// Built the same way as scoreText above, but from itemList and into dateText. For
				// example, ["13"] builds "13," and stores "13".
				CommonUtils.dateText = dateString.substring(0,
						dateString.length() - 1);
			} else {
				CommonUtils.dateText = "";
			}
		}
	}
}
