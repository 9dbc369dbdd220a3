package com.lordator.xmlmha.fragment;

/**
 * ActionSheet的监听
 */
public interface ActionSheetListener {
	/**
	 * 底部菜单关闭时调用，isCancel表示是否点了取消或菜单外部
	 */
	void onDismiss(ActionSheet actionSheet, boolean isCancel);

	/**
	 * 点了第index个选项（从0开始）
	 */
	void onOtherButtonClick(ActionSheet actionSheet, int index);
}
