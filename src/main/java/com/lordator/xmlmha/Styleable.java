/*
 * Pairs each group's array of attribute ids with index constants that point into that array. Each
 * index is the position of its attribute in the array named by its prefix, so reordering an array
 * requires updating its indexes. The single-entry arrays, swipelistviewstyle and ActionSheets,
 * pair with an index of 0.
 */
package com.lordator.xmlmha;

/**
 * Styleable attribute indexes and attribute id arrays.
 */
public final class Styleable {

    /**
     * swipelistviewstyle resources.
     */
    public static final int swipelistviewstyle_right_width = 0;
    public static final int[] swipelistviewstyle = {2130771985};

    /**
     * ActionSheet resources.
     */
    public static final int ActionSheet_actionSheetBackground = 0;
    public static final int ActionSheet_cancelButtonBackground = 1;
    public static final int ActionSheet_otherButtonTopBackground = 2;
    public static final int ActionSheet_otherButtonMiddleBackground = 3;
    public static final int ActionSheet_otherButtonBottomBackground = 4;
    public static final int ActionSheet_otherButtonSingleBackground = 5;
    public static final int ActionSheet_cancelButtonTextColor = 6;
    public static final int ActionSheet_otherButtonTextColor = 7;
    public static final int ActionSheet_actionSheetPadding = 8;
    public static final int ActionSheet_otherButtonSpacing = 9;
    public static final int ActionSheet_cancelButtonMarginTop = 10;
    public static final int ActionSheet_actionSheetTextSize = 11;
    /**
     * ActionSheet_cancelButtonTextColor is 6, so it selects the seventh id here; the twelve
     * indexes 0 to 11 match these twelve entries in order.
     */
    public static final int[] ActionSheet = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
            2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};

    /**
     * ActionSheets resources.
     */
    public static final int ActionSheets_actionSheetStyle = 0;
    public static final int[] ActionSheets = {2130771968};

    /**
     * TagCloudLayout resources.
     */
    public static final int TagCloudLayout_lineSpacing = 0;
    public static final int TagCloudLayout_tagSpacing = 1;
    public static final int TagCloudLayout_tagMaxCount = 2;
    public static final int TagCloudLayout_tagMinCount = 3;
    /**
     * The four TagCloudLayout indexes follow this order, with lineSpacing at 0 and tagMinCount at
     * 3.
     */
    public static final int[] TagCloudLayout = {2130771986, 2130771987, 2130771988, 2130771989};

    /**
     * TasksCompletedView resources.
     */
    public static final int TasksCompletedView_radius = 0;
    public static final int TasksCompletedView_strokeWidth = 1;
    public static final int TasksCompletedView_circleColor = 2;
    public static final int TasksCompletedView_ringColor = 3;
    /**
     * Uses the same scheme, from radius at index 0 through ringColor at index 3.
     */
    public static final int[] TasksCompletedView = {2130771981, 2130771982, 2130771983, 2130771984};
}
