package com.lordator.xmlmha;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.lordator.xmlmha.util.CommonUtils;

/**
 * Keeps HomeActivity's case carousel in step with its pages. When a page is selected it updates
 * the title, sets the current case and marks the indicator dot. When the user drags past the last
 * or first page without the pager settling, it wraps to the other end. The scrolling field links
 * the scroll-state callbacks: dragging clears it and settling sets it. An idle state with
 * scrolling still false therefore means a drag that did not change page.
 */
class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    /**
     * 当前活动页面
     */
    final HomeActivity activity;
    /**
     * 是否在滚动
     */
    boolean scrolling;

    /**
     * 构造函数
     *
     * @param activity 当前活动页面
     */
    ViewPagerPageListener(HomeActivity activity) {
        this.activity = activity;
        // 设置不在滚动
        this.scrolling = false;
    }

    /**
     * 处理页面选中
     *
     * @param position 当前选页
     */
    @Override
    public void onPageSelected(int position) {
        try {
            // 索引
            int currentPager;
            // Logged under the tag "short" for each selection.
            Log.d("short", "onPageSelected" + position);
            // 如果位置在两个集合的范围内
            if (position < activity.pageItems.size()
                    && position < activity.pageCases.size()) {
                // Runs only when position is within both pageItems and pageCases. For example,
                // with 3 items and 2 cases, selecting page 2 changes nothing.
                activity.pageTitleText.setText(((com.lordator.xmlmha.model.CaseHistoryItem) activity.pageCases
                        .get(position)).name);
                // This becomes the case HomeViewPageClickListener opens on a tap.
                activity.currentCase = (com.lordator.xmlmha.model.CaseHistoryItem) activity.pageCases.get(position);
                // 遍历点集合
                for (currentPager = 0; currentPager < activity.pointViews.size(); currentPager++) {
                    // 视图点
                    TextView v = (TextView) activity.pointViews.get(currentPager);
                    // 如果当前值等于position
                    if (currentPager == position) {
                        // 设置选中点
                        v.setBackgroundResource(R.drawable.bluedian);
                    } else {
                        // 设置背景点
                        v.setBackgroundResource(R.drawable.gray);
                    }
                }
            }
            // 处理异常
        } catch (Exception e) {
            // 记录异常信息
            CommonUtils.logError(HomeActivity.class, "loadViewPagerData", e);
        }
    }

    /**
     * 处理页面滚动
     *
     * @param position             当前选页
     * @param positionOffset       偏移比例
     * @param positionOffsetPixels 偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * ViewPager图片轮播
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        // The states are ViewPager's scroll states: 0 idle, 1 dragging, 2 settling.
        switch (arg0) {
            case 0:
                // Example with 4 pages: on page 3, the user drags further left, the pager never
                // settles and goes idle with scrolling false, so it jumps to page 0 and shows
                // pageCases[0]'s name.
                try {
                    // 如果当前viewPager的Item在结尾并且不在滚动，则跳到第一页
                    if ((activity.viewPager
                            .getCurrentItem() == activity.viewPager
                            .getAdapter().getCount() - 1) && !scrolling) {
                        // The title is set from pageCases index 0, which assumes pages and cases
                        // line up one to one.
                        activity.viewPager.setCurrentItem(0);
                        activity.pageTitleText.setText(((com.lordator.xmlmha.model.CaseHistoryItem) activity.pageCases.get(0)).name);
                    }
                    // 如果当前viewPager首页内容并且不在滚动
                    else if (activity.viewPager
                            .getCurrentItem() == 0
                            && !scrolling) {
                        // 设置当前viewPager的位置为pager数量-1
                        activity.viewPager
                                .setCurrentItem(activity.viewPager
                                        .getAdapter().getCount() - 1);
                        // Wrapping from page 0 uses the last case's name, matching the last page.
                        activity.pageTitleText.setText(((com.lordator.xmlmha.model.CaseHistoryItem) activity.pageCases
                                .get(activity.pageCases.size() - 1)).name);
                    }
                } catch (Exception e) {

                }
                // Any exception here, such as from an empty pageCases or a missing adapter, is
                // swallowed and the page stays where the pager left it.
                break;
            case 1:
                try {
                    // A new drag clears the flag, so a drag that ends without settling leaves it
                    // false for the idle check.
                    scrolling = false;
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // Settling means the page is actually moving, so the idle that follows does
                    // not wrap.
                    scrolling = true;
                } catch (Exception e) {
                }
                break;
        }
    }

}
