/*
 * Shows a body diagram on which the user marks body parts, keeping the marks in the shared
 * CommonUtils.scoreList so they persist across screens. onCreate builds the views, seeds scoreList
 * from the comma-separated CommonUtils.scoreText, ticks the matching shoulder-area boxes and then
 * wires the click listeners. The four limb boxes only open OwnJudgeThreeSizhiActivity for a finer
 * choice, and onResume re-derives their ticks from the code ranges present in scoreList. The
 * reverse and next buttons both open OwnJudgeFourActivity.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xmlmha.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OwnJudgeThreeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The four limb boxes get no tag and are never added to scoreList by put; their checked state
	 * is recomputed from scoreList in onResume.
	 */
	private CheckBox leftLegCheck;
	private CheckBox rightLegCheck;
	private CheckBox rightHandCheck;
	private CheckBox leftHandCheck;

	/**
	 * Fourteen part boxes, seven per side, each tagged in initViews under R.id.tag_id with a
	 * string resource that put adds to or removes from scoreList.
	 */
	private CheckBox renti2Check;
	private CheckBox renti3Check;
	private CheckBox renti9Check;
	private CheckBox renti8Check;
	private CheckBox renti7Check;
	private CheckBox renti6Check;
	private CheckBox renti5Check;
	private CheckBox renti2LeftCheck;
	private CheckBox renti3LeftCheck;
	private CheckBox renti9LeftCheck;
	private CheckBox renti8LeftCheck;
	private CheckBox renti7LeftCheck;
	private CheckBox renti6LeftCheck;
	private CheckBox renti5LeftCheck;

	// 人体背景图片
	Bitmap background;
	ImageView rentiImage;
	
	private ImageButton backButton;//标题栏返回按钮
	private TextView titleText;//标题
	private Button nextButton;//标题栏下一步按钮
	private TextView warningText;//警告
	private Button reverseButton;//反转按钮
	
	/**
	 * Raw list built only from scoreText; it stays null when scoreText is empty.
	 */
	private List selectedItems=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.own_judge_three);
		CommonUtils.dismissDialog(this);
		initViews();
		bindListeners();

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		try{
			rentiImage = (ImageView) findViewById(R.id.own_judge_three_iv_renti);
			// Decoding runs inside a catch of Error, so a failure such as OutOfMemoryError leaves
			// the image without a background instead of crashing; background then stays null,
			// which onDestroy checks.
			background = readBitmap(this, (R.drawable.own_judge_three_bg));
			rentiImage.setBackgroundDrawable(new BitmapDrawable(background));
		}catch(Error e){}
		//标题头
		titleText = (TextView)findViewById(R.id.title_font);
		titleText.setText(R.string.judge_title);
		titleText.setVisibility(View.VISIBLE);
		//标题头返回按钮
		backButton = (ImageButton)findViewById(R.id.home_case_history_three_btn_back);
		Drawable imageDrawable = this.getResources().getDrawable(R.drawable.back);
		imageDrawable.setBounds(0, 0, imageDrawable.getMinimumWidth(), imageDrawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		//标题头下一步按钮
		nextButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		nextButton.setText(R.string.xiayibu);
		nextButton.setCompoundDrawables(null, null, null, null);
		nextButton.setVisibility(View.VISIBLE);
		//提醒部分
		warningText = (TextView)findViewById(R.id.own_judge_three_tv_jinggao);
		warningText.setText(R.string.click_zhongzhangguanjie);
		//反转
		reverseButton = (Button)findViewById(R.id.own_judge_three_btn_fanzhuan);
		reverseButton.setText(R.string.zhongzhangguanjie);
		
		rightLegCheck = (CheckBox) findViewById(R.id.checkBox_renti1);
		rightHandCheck = (CheckBox) findViewById(R.id.checkBox_renti4);
		leftLegCheck = (CheckBox) findViewById(R.id.checkBox_renti1_1);
		leftHandCheck = (CheckBox) findViewById(R.id.checkBox_renti4_1);
		//右肩
		renti2Check = (CheckBox) findViewById(R.id.checkBox6_renti2);
		renti3Check = (CheckBox) findViewById(R.id.checkBox7_renti3);
		renti9Check = (CheckBox) findViewById(R.id.checkBox8_renti9);
		
		// The tag is what put stores in scoreList, so a box without a tag would throw a
		// NullPointerException in put.
		renti2Check.setTag(R.id.tag_id, getResources().getString(R.string.cb6));
		renti3Check.setTag(R.id.tag_id, getResources().getString(R.string.cb7));
		renti9Check.setTag(R.id.tag_id, getResources().getString(R.string.cb8));
		renti8Check = (CheckBox) findViewById(R.id.checkBox9_renti8);
		renti7Check = (CheckBox) findViewById(R.id.checkBox10_renti7);
		renti6Check = (CheckBox) findViewById(R.id.checkBox11_renti6);
		renti5Check = (CheckBox) findViewById(R.id.checkBox12_renti5);
		renti8Check.setTag(R.id.tag_id, getResources().getString(R.string.cb9));
		renti7Check.setTag(R.id.tag_id, getResources().getString(R.string.cb10));
		renti6Check.setTag(R.id.tag_id, getResources().getString(R.string.cb11));
		renti5Check.setTag(R.id.tag_id, getResources().getString(R.string.cb12));
		//左肩
		renti2LeftCheck = (CheckBox) findViewById(R.id.checkBox28_renti2_1);
		renti3LeftCheck = (CheckBox) findViewById(R.id.checkBox29_renti3_1);
		renti9LeftCheck = (CheckBox) findViewById(R.id.checkBox30_renti9_1);
		renti2LeftCheck.setTag(R.id.tag_id, getResources().getString(R.string.cb28));
		renti3LeftCheck.setTag(R.id.tag_id, getResources().getString(R.string.cb29));
		renti9LeftCheck.setTag(R.id.tag_id, getResources().getString(R.string.cb30));
		renti8LeftCheck = (CheckBox) findViewById(R.id.checkBox31_renti8_1);
		renti7LeftCheck = (CheckBox) findViewById(R.id.checkBox32_renti7_1);
		renti6LeftCheck = (CheckBox) findViewById(R.id.checkBox33_renti6_1);
		renti5LeftCheck = (CheckBox) findViewById(R.id.checkBox34_renti5_1);
		renti8LeftCheck.setTag(R.id.tag_id, getResources().getString(R.string.cb31));
		renti7LeftCheck.setTag(R.id.tag_id, getResources().getString(R.string.cb32));
		renti6LeftCheck.setTag(R.id.tag_id, getResources().getString(R.string.cb33));
		renti5LeftCheck.setTag(R.id.tag_id, getResources().getString(R.string.cb34));
		
		// With an empty scoreText nothing is seeded and all part boxes keep their layout state.
		if(CommonUtils.scoreText.length()>0){
			if(CommonUtils.scoreText.contains(",")){
				// Example: "6,28" splits into ["6","28"]; a text without a comma, such as "6",
				// takes the else branch as a single item.
				String [] scores = CommonUtils.scoreText.split(",");
				selectedItems = new ArrayList(Arrays.asList(scores));//将字符串数组转为列表
			}else {
				selectedItems = new ArrayList();
				selectedItems.add(CommonUtils.scoreText);
			}
			// Needed because "," alone splits into an empty array, which would leave nothing to
			// add.
			if(selectedItems!=null&&selectedItems.size()>0){
				// Only items not already in scoreList are added, so re-creating this screen adds
				// no second copy.
				for (Object item : selectedItems) {
					if (!CommonUtils.scoreList.contains(item))
						CommonUtils.scoreList.add(item);
				}
				// Ticks from the whole of scoreList, so marks made on earlier visits are shown as
				// well as the ones parsed just now.
				checkSelected(CommonUtils.scoreList);
			}
		
		}
	}

	/**
	 * 已选中的复选框显示选中状态
	 * @param list
	 */
	private void checkSelected(List list){
		// Each element is cast to String, so a non-String entry throws ClassCastException. Codes 6
		// to 12 tick the right-side boxes and 28 to 34 the left-side ones; limb codes and anything
		// else match no branch and are skipped.
		for(int i=0;i<list.size();i++){
			if(((String)list.get(i)).equals("6")){
				renti2Check.setChecked(true);
			}else if(((String)list.get(i)).equals("7")){
				renti3Check.setChecked(true);
			}else if(((String)list.get(i)).equals("8")){
				renti9Check.setChecked(true);
			}else if(((String)list.get(i)).equals("9")){
				renti8Check.setChecked(true);
			}else if(((String)list.get(i)).equals("10")){
				renti7Check.setChecked(true);
			}else if(((String)list.get(i)).equals("11")){
				renti6Check.setChecked(true);
			}else if(((String)list.get(i)).equals("12")){
				renti5Check.setChecked(true);
			}else if(((String)list.get(i)).equals("28")){
				renti2LeftCheck.setChecked(true);
			}else if(((String)list.get(i)).equals("29")){
				renti3LeftCheck.setChecked(true);
			}else if(((String)list.get(i)).equals("30")){
				renti9LeftCheck.setChecked(true);
			}else if(((String)list.get(i)).equals("31")){
				renti8LeftCheck.setChecked(true);
			}else if(((String)list.get(i)).equals("32")){
				renti7LeftCheck.setChecked(true);
			}else if(((String)list.get(i)).equals("33")){
				renti6LeftCheck.setChecked(true);
			}else if(((String)list.get(i)).equals("34")){
				renti5LeftCheck.setChecked(true);
			}
		}
	}
	/**
	 * 视图加入点击监听
	 */
	private void bindListeners() {
		// 标题头返回键
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		reverseButton.setOnClickListener(this);
		leftLegCheck.setOnClickListener(this);// 左腿
		leftHandCheck.setOnClickListener(this);
		rightLegCheck.setOnClickListener(this);// 右腿
		rightHandCheck.setOnClickListener(this);

	}
	
	public void put(View view){
		
		CheckBox checkBox = (CheckBox) view;
		if(checkBox.isChecked()){
			// add appends even when the value is already present, while remove drops only the
			// first equal element.
			CommonUtils.scoreList.add(view.getTag(R.id.tag_id).toString());
		}else {
			CommonUtils.scoreList.remove(view.getTag(R.id.tag_id).toString());
		}
}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Cleared first because a tap on a limb box toggles its tick before onClick runs; the loop
		// below then sets each tick only from the data.
		rightLegCheck.setChecked(false);
		leftLegCheck.setChecked(false);
		rightHandCheck.setChecked(false);
		leftHandCheck.setChecked(false);
		// 根据已选部位恢复四肢的选中状态
		int size = CommonUtils.scoreList.size();
		// Example: scoreList ["7","15"] ticks only rightHandCheck, since 7 is a shoulder-area code
		// and 15 falls in the right-hand range 13 to 22. Ranges: right leg 1 to 5, left leg 23 to
		// 27, right hand 13 to 22, left hand 35 to 44.
		for (int i=0;i<size;i++) {
			// 右腿
			if (CommonUtils.scoreList.get(i).equals("1")
					|| CommonUtils.scoreList.get(i).equals("2")
					|| CommonUtils.scoreList.get(i).equals("3")
					|| CommonUtils.scoreList.get(i).equals("4")
					|| CommonUtils.scoreList.get(i).equals("5"))
				rightLegCheck.setChecked(true);
			// 左腿
			if (CommonUtils.scoreList.get(i).equals("23")
					|| CommonUtils.scoreList.get(i).equals("24")
					|| CommonUtils.scoreList.get(i).equals("25")
					|| CommonUtils.scoreList.get(i).equals("26")
					|| CommonUtils.scoreList.get(i).equals("27"))
				leftLegCheck.setChecked(true);
			//右手
			if (CommonUtils.scoreList.get(i).equals("13")
					|| CommonUtils.scoreList.get(i).equals("14")
					|| CommonUtils.scoreList.get(i).equals("15")
					|| CommonUtils.scoreList.get(i).equals("16")
					|| CommonUtils.scoreList.get(i).equals("17")
					|| CommonUtils.scoreList.get(i).equals("18")
					|| CommonUtils.scoreList.get(i).equals("19")
					|| CommonUtils.scoreList.get(i).equals("20")
					|| CommonUtils.scoreList.get(i).equals("21")
					|| CommonUtils.scoreList.get(i).equals("22"))
				rightHandCheck.setChecked(true);
			//左手
			if (CommonUtils.scoreList.get(i).equals("35")
					|| CommonUtils.scoreList.get(i).equals("36")
					|| CommonUtils.scoreList.get(i).equals("37")
					|| CommonUtils.scoreList.get(i).equals("38")
					|| CommonUtils.scoreList.get(i).equals("39")
					|| CommonUtils.scoreList.get(i).equals("40")
					|| CommonUtils.scoreList.get(i).equals("41")
					|| CommonUtils.scoreList.get(i).equals("42")
					|| CommonUtils.scoreList.get(i).equals("43")
					|| CommonUtils.scoreList.get(i).equals("44")
					)
				leftHandCheck.setChecked(true);
		}

	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
			
			// The four limb cases share one pattern: re-tick the box when scoreText alone names a
			// code in that limb's range, then open OwnJudgeThreeSizhiActivity with a side and limb
			// key under "intent" and "3" under "number".
			switch (v.getId()) {
			case R.id.home_case_history_three_btn_back:      //标题头返回按钮
				finish();
				break;
			case R.id.own_judge_three_btn_fanzhuan://跳转到反转界面
			// Both the reverse button and the header's next button lead to the same screen.
			case R.id.home_case_history_three_btn_refresh:
				intent = new Intent(this, OwnJudgeFourActivity.class);
				startActivity(intent);
				break;

			case R.id.checkBox_renti1:// 右腿
				// contentEquals compares the whole of scoreText, so "3" ticks the box but "3,7"
				// matches none and leaves the tick as the tap set it until onResume recomputes it.
				if (CommonUtils.scoreText.contentEquals("1")
						|| CommonUtils.scoreText.contentEquals("2")
						|| CommonUtils.scoreText.contentEquals("3")
						|| CommonUtils.scoreText.contentEquals("4")
						|| CommonUtils.scoreText.contentEquals("5"))
					rightLegCheck.setChecked(true);
				// The bundle variable declared in this case is reused by the cases below, since
				// all switch cases share one scope.
				intent = new Intent(this, OwnJudgeThreeSizhiActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("intent", "youjiao");
				bundle.putString("number", "3");
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.checkBox_renti1_1:// 左腿
				if (CommonUtils.scoreText.contentEquals("23")
						|| CommonUtils.scoreText.contentEquals("24")
						|| CommonUtils.scoreText.contentEquals("25")
						|| CommonUtils.scoreText.contentEquals("26")
						|| CommonUtils.scoreText.contentEquals("27"))
					leftLegCheck.setChecked(true);
				intent = new Intent(this, OwnJudgeThreeSizhiActivity.class);
				bundle = new Bundle();
				// "zuojiao" selects the left leg on the next screen, matching this case's left-leg
				// check box.
				bundle.putString("intent", "zuojiao");
				bundle.putString("number", "3");
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.checkBox_renti4:// 右手
				if (CommonUtils.scoreText.contentEquals("13")
						|| CommonUtils.scoreText.contentEquals("14")
						|| CommonUtils.scoreText.contentEquals("15")
						|| CommonUtils.scoreText.contentEquals("16")
						|| CommonUtils.scoreText.contentEquals("17")
						|| CommonUtils.scoreText.contentEquals("18")
						|| CommonUtils.scoreText.contentEquals("19")
						|| CommonUtils.scoreText.contentEquals("20")
						|| CommonUtils.scoreText.contentEquals("21")
						|| CommonUtils.scoreText.contentEquals("22"))
					rightHandCheck.setChecked(true);
				intent = new Intent(this, OwnJudgeThreeSizhiActivity.class);
				bundle = new Bundle();
				// "youshou" is sent for the right-hand box.
				bundle.putString("intent", "youshou");
				bundle.putString("number", "3");
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.checkBox_renti4_1:// 左手
				if (CommonUtils.scoreText.contentEquals("35")
						|| CommonUtils.scoreText.contentEquals("36")
						|| CommonUtils.scoreText.contentEquals("37")
						|| CommonUtils.scoreText.contentEquals("38")
						|| CommonUtils.scoreText.contentEquals("39")
						|| CommonUtils.scoreText.contentEquals("40")
						|| CommonUtils.scoreText.contentEquals("41")
						|| CommonUtils.scoreText.contentEquals("42")
						|| CommonUtils.scoreText.contentEquals("43")
						|| CommonUtils.scoreText.contentEquals("44")
						)
					leftHandCheck.setChecked(true);
				intent = new Intent(this, OwnJudgeThreeSizhiActivity.class);
				bundle = new Bundle();
				// "zuoshou" is sent for the left-hand box.
				bundle.putString("intent", "zuoshou");
				bundle.putString("number", "3");
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			default:
				break;

			}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when decoding in initViews failed; recycle frees the bitmap's pixel memory once the
		// screen is gone.
		if (background != null)
			background.recycle();
	}
}
