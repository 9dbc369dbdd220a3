/*
 * On touch, opens a CustomDialog for the touched view and writes the choice into the given
 * TextView. The option list and title come from that view's tags. tagMap is passed only when it
 * has entries, and then selectType sets the boolean flag: "checkbox" gives true, anything else
 * false.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordator.xmlmha.util.CustomDialog;

import java.util.IdentityHashMap;
import java.util.List;

/**
 * 触摸时弹出选择对话框的监听器
 */
class SpinnerTouchListener3 implements View.OnTouchListener
{
	/**
	 * 用户验证信息修改界面
	 */
	final UserVerificationMyInfoActivity activity;

	/**
	 * Compared with "checkbox" to choose the dialog's boolean flag, so it must be non-null
	 * whenever tagMap has entries.
	 */
	private final String selectType;

	/**
	 * 传给选择对话框的映射
	 */
	private final IdentityHashMap tagMap;

	/**
	 * 指定TextView
	 */
	private final TextView titleView;

	SpinnerTouchListener3(UserVerificationMyInfoActivity pActivity, IdentityHashMap tMap, String typeString, TextView tView)
	{
		this.activity = pActivity;
		this.tagMap = tMap;
		this.selectType = typeString;
		this.titleView = tView;

	}

	public boolean onTouch(View view, MotionEvent event)
	{
		// Both tags are read on every touch, so changing them on the view changes the next dialog.
		List valueList = (List) view.getTag(R.id.tag_spinner_select);
		String title = (String) view.getTag(R.id.tag_spinner_title);
		// An empty tagMap means null and false are passed, whatever selectType is.
		if (tagMap.size() > 0)
		{
			if (selectType.equals("checkbox"))
				new CustomDialog(valueList, titleView, activity, title, tagMap,
						null, true, null).showDialog();
			else
				new CustomDialog(valueList, titleView, activity, title, tagMap,
						null, false, null).showDialog();
		}
		else
		{
			new CustomDialog(valueList, titleView, activity, title, null, null,
					false, null).showDialog();
		}
		// Returning false leaves the touch unconsumed, so the view also handles it normally.
		return false;
	}
}
