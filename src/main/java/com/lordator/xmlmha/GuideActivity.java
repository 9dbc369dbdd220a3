/*
 * Runs a four-page introduction: initPages inflates the pages into a ViewPager and registers this
 * activity for page changes, then initDots ties one dot view to each page. The dot of the current
 * page is disabled and all others enabled, and onPageSelected moves that state as the user swipes.
 * Back opens LoadingInfoActivity with a "boolean" extra of "1" instead of leaving normally.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordator.xmlmha.adapter.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements OnPageChangeListener {

	private ViewPager viewPager;// 页卡视图管理器
	private List pageViews;// 用来存放页卡的引导视图的list
	private ViewPagerAdapter pagerAdapter;// View适配器
	private ImageView[] dotViews;// 小圆点引用的数组 圆圈的数量等于引导背景的数量

	private RelativeLayout firstPageLayout;
	private RelativeLayout secondPageLayout;
	private RelativeLayout thirdPageLayout;
	private RelativeLayout fourthPageLayout;

	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initPages();
		// Must follow initPages, since the dot count comes from pageViews.
		initDots();
	}

	/**
	 * 初始化圆点
	 */
	private void initDots() {
		// 用于加载小圆点的LinearLayout
		LinearLayout linearLayout_dots = (LinearLayout) this
				.findViewById(R.id.ll);
		// 初始化的小圆点的个数
		dotViews = new ImageView[pageViews.size()];
		// The dot layout needs at least as many children as there are pages; with fewer,
		// getChildAt returns null and the setEnabled call throws.
		for (int i = 0; i < pageViews.size(); i++) {
			// 加载LinearLayout中小圆点的引用
			dotViews[i] = (ImageView) linearLayout_dots.getChildAt(i);
			// 设置下面的小圆点都为可点击的
			dotViews[i].setEnabled(true);
		}
		// 存放当前被选中的圆点
		currentPage = 0;
		// 设置当前的引导页为第一页
		dotViews[currentPage].setEnabled(false);
	}

	/**
	 * 初始化引导页
	 */
	private void initPages() {
		// 加载装各个引导页的LayoutInflater
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// 找到用来显示的ViewPager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 初始化PageList
		pageViews = new ArrayList();
		// 加载第一页布局
		View view = layoutInflater.inflate(R.layout.main_zero, null);
		// 定位第一页布局
		firstPageLayout = (RelativeLayout) view
				.findViewById(R.id.relative_main_zero);
		pageViews.add(view);
		// 加载第二页布局
		view = layoutInflater.inflate(R.layout.main_one, null);
		// 定位第二页布局
		secondPageLayout = (RelativeLayout) view.findViewById(R.id.main_one);
		pageViews.add(view);
		// 加载第三页布局
		view = layoutInflater.inflate(R.layout.main_two, null);
		// 定位第三页布局
		thirdPageLayout = (RelativeLayout) view.findViewById(R.id.main_two);
		pageViews.add(view);
		// 加载第四页布局
		view = layoutInflater.inflate(R.layout.main_three, null);
		// 定位第四页布局
		fourthPageLayout = (RelativeLayout) view
				.findViewById(R.id.rlative_main_three);
		pageViews.add(view);

		// 设置ViewPager适配器
		pagerAdapter = new ViewPagerAdapter(pageViews,this);
		// The adapter gets the same list the dots are sized from, so pages and dots stay one to
		// one.
		viewPager.setAdapter(pagerAdapter);

		// 设置ViewPager的滑动监听
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// 调用setCurrentDot
		setCurrentDot(position);
	}

	/**
	 * 这里设置被选中后的底部圆点，高亮显示。如果你需要实现自己的效果。在这里修改即可
	 */
	private void setCurrentDot(int positon) {
		// Ignores positions outside 0..size-1 and the page already marked; moving from page 0 to 2
		// disables dot 2, enables dot 0 and sets currentPage to 2.
		if (positon < 0 || positon > pageViews.size() - 1
				|| currentPage == positon) {
			return;
		}
		dotViews[positon].setEnabled(false);
		dotViews[currentPage].setEnabled(true);
		currentPage = positon;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean kd = false;
		// Returning true consumes the back key, so the default handling does not run and this
		// activity is not finished here; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),
					LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			kd = true;
		} else {
			kd = super.onKeyDown(keyCode, event);
		}

		return kd;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
