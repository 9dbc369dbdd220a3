/*
 * Builds themed popups of several kinds: a plain item list, a single- or multi-select option list,
 * a date or time picker, or a tips message with confirm and cancel buttons. Each constructor first
 * calls initDialog, which inflates the shared layout, keeps the title and button views, and sizes
 * the window. A show method then reveals the needed section and attaches listeners from this
 * package. Those listeners and the list adapters get this object, read or change its
 * package-visible fields such as selectedValue, checkedValues and checkedPositions, and close it
 * through the dialog field. Constructors never display the dialog; showDialog does.
 */
package com.lordator.xmlmha.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lordator.xmlmha.LoadingInfoActivity;
import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.ClickTarget;
import com.lordator.xmlmha.model.OptionData;
import com.lordator.xmlmha.model.FormItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class CustomDialog{
	
	private WindowManager windowManager;
	private View dialogView;
	private ListView listView;
	private TextView okButton,cancelButton,valueView;
	TextView titleView;
	Dialog dialog;
	List items;
	HashMap extraMap;
	View rootView;
	RelativeLayout headerLayout;
	/**
	 * Maps row position to true for each row matched by setDefaultValue from the current value;
	 * otherPositions holds the subset whose name is exactly 其他.
	 */
	HashMap checkedPositions=new HashMap();
	HashMap otherPositions=new HashMap();
	/**
	 * Created only in multi-select mode and used as a set of chosen values, each mapped to
	 * emptyText; it stays null in single-select mode, so every use null-checks it.
	 */
	HashMap checkedValues=null;
	/**
	 * The current choice in single-select mode; updateCheckState sets it on check and clears it on
	 * uncheck.
	 */
	String selectedValue;
	List listItems;
	/**
	 * Maps each dependent FormItem, compared by identity, to the visibility string broadcast when
	 * that item's value is picked.
	 */
	private IdentityHashMap triggerMap;
	boolean multiSelect=false;
	/**
	 * Holds the initial value entry that contains 其他, so updateCheckState can remove that exact
	 * entry when the 其他 row is unchecked.
	 */
	String otherText="";
	private String emptyText="";
	HashMap paramMap;
	OptionData otherData;
	
	
	/**
	 * Creates no dialog; showCustomView can build and show one later, and closeDialog and
	 * showDialog do nothing until a dialog exists.
	 */
	public CustomDialog(){
		
	}
	/**
	 * Plain list whose rows come from items; obj is handed to DialogListAdapter and also picks the
	 * window type.
	 */
	public CustomDialog(List items,Context context,String title,HashMap extraMap,int type,Object obj) {
		this.items=items;
		this.extraMap=extraMap;
		initDialog(context,title,null);
		showNormalList(context,type,obj);
    }
	/**
	 * Date or time picker; the chosen value is written back to the given views on confirm.
	 */
	public CustomDialog(EditText dateEditText,TextView currentText,String title,Context context,int type,String tagId,List itemEditTextList) {
		initDialog(context,title,null);
		showDateTimeDialog(dateEditText,currentText,type,context,tagId,itemEditTextList);
    }
	/**
	 * @param title
	 * @param context
	 * @param type
	 * @param obj
	 * @param methodName
	 * @param methodValue
	 */
	public CustomDialog(String title,Context context,String message,int type,Object obj,String methodName,String methodValue,Object parameter1,Object parameter2) {
		// The header shows message, while the title argument becomes the tips body text.
		initDialog(context,message,obj);
		showTips(title,context,type,obj,methodName,methodValue,parameter1,parameter2,null);
    }
	/**
	 * Same as above, but v is hidden when either button is pressed.
	 */
	public CustomDialog(String title,Context context,String message,int type,Object obj,String methodName,String methodValue,Object parameter1,Object parameter2,View v) {
		initDialog(context,message,obj);
		showTips(title,context,type,obj,methodName,methodValue,parameter1,parameter2,v);
    }
	
	/**
	 * Option list for one value, or several when multiSelect is true; valueView holds the current
	 * value and otherEditText the free text for the other option.
	 */
	public CustomDialog(List items, TextView valueView,Context context,String title,IdentityHashMap triggerMap,EditText otherEditText,boolean multiSelect,HashMap paramsMap) {

		this.listItems=items;
		this.triggerMap=triggerMap;
		this.valueView=valueView;
		this.multiSelect=multiSelect;
		this.paramMap=paramsMap;
		// Seeds checkedValues from the comma-separated text already shown, e.g. "A,B" gives keys A
		// and B, so unchecking those rows can remove them.
		if(multiSelect){
			checkedValues=new HashMap();
			if(valueView!=null){
				String currentChecked=valueView.getText().toString();
				if(currentChecked!=null&&!"".equals(currentChecked)){
					String checkedArr[]=currentChecked.split(",");
					if(checkedArr!=null){
						for(String value:checkedArr){
							checkedValues.put(value, emptyText);
						}
					}
				}
			}
		}
		initDialog(context,title,null);
		showSelectList(context,valueView,otherEditText);
		// Preselects rows from valueView text when present, else from otherEditText text;
		// otherData comes from the other_data_obj tag of whichever view supplied the value.
		if(valueView!=null&&valueView.getText()!=null&&valueView.getText().toString()!=null&&!"".equals(valueView.getText().toString())){
			setDefaultValue(items, valueView.getText().toString());
			otherData=(OptionData) valueView.getTag(R.id.other_data_obj);
		}else{
			if(otherEditText!=null&&otherEditText.getText()!=null&&otherEditText.getText().toString()!=null&&!"".equals(otherEditText.getText().toString())){
				otherData=(OptionData) otherEditText.getTag(R.id.other_data_obj);
				setDefaultValue(items,otherEditText.getText().toString());
			}
		}
    }
	
	/**
	 * Shows the given view at once in a fresh dialog using the same width rule as initDialog;
	 * errors are only logged.
	 */
	public void showCustomView(Context context,View view){
		try {
			windowManager =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			dialog=new Dialog(context,R.style.customDialogTheme);
			dialog.addContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			WindowManager.LayoutParams srcParams=dialog.getWindow().getAttributes();
			srcParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
			int margin=context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_width);
			srcParams.width= windowManager.getDefaultDisplay().getWidth()-(margin*2);
			dialog.getWindow().setAttributes(srcParams);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			CommonUtils.logError(CustomDialog.class, "setContentView", e);
		}
	}
	
	/**
	 * Keeps the title, header and button views in fields the show methods and listeners rely on,
	 * and creates the Dialog without showing it; a failure is only logged and leaves later fields
	 * null.
	 */
	private void initDialog(Context context,String title,Object obj){
		try {
			windowManager =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        dialogView = inflater.inflate(R.layout.dialog_list, null);
	        TextView titleTxt=(TextView)dialogView.findViewById(R.id.text_title);
	        titleTxt.setText(title+"");
	        headerLayout=(RelativeLayout)dialogView.findViewById(R.id.header_title);
	        titleView=titleTxt;
	        okButton=(TextView)dialogView.findViewById(R.id.btn_ok);
	        cancelButton=(TextView)dialogView.findViewById(R.id.btn_cancel);
			dialog = new Dialog(context,R.style.customDialogTheme);
			dialog.addContentView(dialogView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			WindowManager.LayoutParams srcParams=dialog.getWindow().getAttributes();
			srcParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
			// Width is the display width minus the margin on each side, e.g. a 1080 px display
			// with a 40 px margin gives 1000 px.
			int margin=context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_width);
			srcParams.width= windowManager.getDefaultDisplay().getWidth()-(margin*2);
			dialog.getWindow().setAttributes(srcParams);
			dialog.setCanceledOnTouchOutside(false);
			// For a LoadingInfoActivity or either alarm broadcast type, the window is switched to
			// the system-alert type.
			if(obj!=null&&LoadingInfoActivity.class.isInstance(obj)){
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}else if(obj!=null&&AlarmalertCallTimePickBroadcast.class.isInstance(obj)){
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}else if(obj!=null&&AlarmalertCallBroadcast.class.isInstance(obj)){
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
		} catch (Exception e) {
			Log.d("error", "CustomDialog---init(Context context,String title)"+e.getMessage());
		}
	}
	
	/**
	 * type 0 keeps two buttons with cancel handled by TipsCancelListener; any other type hides the
	 * cancel button and divider and restyles OK as the only button.
	 */
	private void showTips(String title,Context context,int type,Object obj,String methodName,String methodValue,Object parameter1,Object parameter2,View v){
		try {
			TextView textView = (TextView)dialogView.findViewById(R.id.tips);
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
			okButton.setOnClickListener(new TipsOkListener(this,v,methodName,methodValue,obj,parameter1));
			if(type==0){
				cancelButton.setOnClickListener(new TipsCancelListener(this,v,methodValue,obj,parameter2));
			}else{
				okButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_bg_selector));
				cancelButton.setVisibility(View.GONE);
				dialogView.findViewById(R.id.view_center_line).setVisibility(View.GONE);
			}
			addLayoutListener(textView,context);
		} catch (Exception e) {
			Log.d("error","CustomDialog---showTipsDialog"+e.getMessage());
		}
	}
	
	
	/**
	 * Looks up a method declared on the target's own runtime class with getDeclaredMethod, so
	 * inherited methods are not found, choosing a String or Integer signature from the argument's
	 * runtime type, or no argument when it is null. A non-null argument of any other type calls
	 * nothing, and the caught reflection failures are logged and swallowed.
	 */
	void invokeMethodByName(String methodName,Object activity,Object parameter){
		 Log.d("methodName", "customDialog--"+methodName);
		Class class1 = null;
		try {
			if(activity!=null){
				class1=activity.getClass();
			}
			if(parameter!=null){
				if(parameter instanceof String){
					if(class1!=null){
						Method method = class1.getDeclaredMethod(methodName, String.class);
						method.setAccessible(true);
						method.invoke(activity, parameter);
					}
				}else if(parameter instanceof Integer){
					// Only a method declared with an Integer parameter matches here, not one
					// taking int.
					Method method = class1.getDeclaredMethod(methodName, Integer.class);
					method.setAccessible(true);
					method.invoke(activity, parameter);
				}
			}else{
				if(class1!=null){
					Method method = class1.getDeclaredMethod(methodName);
					method.setAccessible(true);
					method.invoke(activity);
				}
			}
		} catch (NoSuchMethodException e) {
            Log.d("error", "CustomDialog---transferActivityMethod--NoSuchMethodException"+e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        	Log.d("error", "CustomDialog---transferActivityMethod--IllegalAccessException"+e.getMessage());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
        	Log.d("error", "CustomDialog---transferActivityMethod--IllegalArgumentException"+e.getMessage());
        	e.printStackTrace();
        }catch (InvocationTargetException e) {
        	Log.d("error", "CustomDialog---transferActivityMethod--InvocationTargetException"+e.getMessage());
        	e.printStackTrace();
        }
	}
	
	
	
	/**
	 * Same lookup driven by a ClickTarget: a String methodValue calls the one-String method, any
	 * other or null value calls the no-argument one.
	 */
	void invokeDialogParameter(Object activity,ClickTarget dialogParameter){
		Class class1 = null;
		try {
			if(activity!=null){
				class1=activity.getClass();
			}
			if(dialogParameter!=null){
				Log.d("methodName", "customDialog--dialogParameter--"+dialogParameter.methodName);
				if(dialogParameter.methodValue!=null&&dialogParameter.methodValue instanceof String){
					if(class1!=null){
						Method method = class1.getDeclaredMethod(dialogParameter.methodName,String.class);
						method.setAccessible(true);
						method.invoke(activity, dialogParameter.methodValue);
					}
				}else{
					if(class1!=null){
						Method method = class1.getDeclaredMethod(dialogParameter.methodName);
						method.setAccessible(true);
						method.invoke(activity);
					}
				}
			}
		} catch (NoSuchMethodException e) {
            Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter--NoSuchMethodException"+e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        	Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter---IllegalAccessException"+e.getMessage());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
        	Log.d("error", "CustomDialog---transferActivityMethod---dialogParameter----IllegalArgumentException"+e.getMessage());
        	e.printStackTrace();
        }catch (InvocationTargetException e) {
        	Log.d("error", "CustomDialog---transferActivityMethod--dialogParameter---InvocationTargetException"+e.getMessage());
        	e.printStackTrace();
        }
	}
	
	private void showDateTimeDialog(EditText editText,TextView currentText,int type,Context context,String tagId,List itemEditTextList){
		try {
			DatePicker datePicker=(DatePicker)dialogView.findViewById(R.id.datepicker);
			TimePicker timePicker=(TimePicker)dialogView.findViewById(R.id.timepicker);
			// type 1 shows the date picker, type 2 the 24-hour time picker preset to the current
			// hour and minute; other types show neither but still wire both buttons.
			if(type==1){
				datePicker.setVisibility(View.VISIBLE);
			}else if(type==2){
				timePicker.setVisibility(View.VISIBLE);
				timePicker.setIs24HourView(true);
				Calendar c = Calendar.getInstance();
			    int hour = c.get(Calendar.HOUR_OF_DAY);
			    int minute = c.get(Calendar.MINUTE);
			    timePicker.setCurrentHour(hour);
			    timePicker.setCurrentMinute(minute);
			}
			okButton.setOnClickListener(new DateTimeConfirmListener(this,type,editText,datePicker,currentText,itemEditTextList,tagId,timePicker));
			cancelButton.setOnClickListener(new ClearInputListener(this,type,itemEditTextList,tagId,editText,currentText));
			if(type==1){
				addLayoutListener(datePicker,context);
			}else if(type==2){
				addLayoutListener(timePicker,context);
			}	
		} catch (Exception e) {
			Log.d("error", "CustomDialog------showDateDialog"+e.getMessage());
		}
	}
	private void showNormalList(Context context,int type,Object obj){
		try {
			listView=(ListView)dialogView.findViewById(R.id.list);
			listView.setVisibility(View.VISIBLE);
			DialogListAdapter normalAdaper=new DialogListAdapter(this,context,items,obj);
			listView.setAdapter(normalAdaper);
			okButton.setOnClickListener(new CancelClickListener(this));
			okButton.setOnClickListener(new DismissClickListener(this));
			// type 0 pairs OK with a close button; other types leave one full-width button
			// labelled 取消.
			if(type==0){
				cancelButton.setOnClickListener(new CloseClickListener(this));
			}else{
				okButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_bg_selector));
				cancelButton.setVisibility(View.GONE);
				dialogView.findViewById(R.id.view_center_line).setVisibility(View.GONE);
				okButton.setText("取消");
			}
			addLayoutListener(listView,context);
		} catch (Exception e) {
			Log.d("error", "CustomDialog--showNormalDialogList"+e.getMessage());
		}
	}
	
	
	private void addLayoutListener(View view,Context context){
		 ViewTreeObserver vto = view.getViewTreeObserver();  
		 vto.addOnGlobalLayoutListener(new LayoutHeightListener(this,context,view));
	}

	/**
	 * Left-pads one-digit numbers with a zero: 7 gives "07", while 12 and a four-digit year are
	 * unchanged.
	 */
	final String padTwoDigits(int i){
		String temp="";
		try {
			temp=i+"";
			if(temp.length()==1){
				temp="0"+temp;
			}
		} catch (Exception e) {
			Log.d("error", "CustomDialog----format"+e.getMessage());
			temp="";
		}
		return temp;
		
	}
	/**
	 * OK goes through OtherOptionClickListener with the value and other-text views, and cancel
	 * through ClearSelectionListener.
	 */
	private void showSelectList(Context context,TextView currentText,EditText otherText){
		try {
			listView=(ListView)dialogView.findViewById(R.id.list);
			listView.setVisibility(View.VISIBLE);
			DialogListAdapter2 normalAdaper=new DialogListAdapter2(this,context,listItems);
			listView.setAdapter(normalAdaper);
			okButton.setOnClickListener(new OtherOptionClickListener(this,context,currentText,otherText));
			cancelButton.setOnClickListener(new ClearSelectionListener(this));
			addLayoutListener(listView,context);
		} catch (Exception e) {
			Log.d("error", "CustomDialog--clickMe"+e.getMessage());
		}
	}
	/**
	 * Appends every key with a trailing comma, e.g. keys A and B give "A,B," or "B,A," because
	 * HashMap order is not insertion order; null or empty gives "".
	 */
	final String joinCheckedValues(){
		StringBuilder selectedValues=new StringBuilder();
		try {
			if(checkedValues!=null&&checkedValues.size()!=0){
				Set<String> keys=checkedValues.keySet();
				for(String s:keys){
					selectedValues.append(s);
					selectedValues.append(",");
				}
					
			}
		} catch (Exception e) {
			CommonUtils.logError(CustomDialog.class, "getSpliceStr", e);
		}
		return selectedValues.toString();
	}
	
	private void setDefaultValue(List dialogList,String value){
		try {
			// For each row, the first split value equal to its name checks that row, and any
			// scanned value containing 其他 is kept in otherText. E.g. "A,其他" over names A, B, 其他
			// checks rows 0 and 2, marks row 2 in otherPositions and sets otherText to "其他".
			// Elements must be FormItem, or the cast throws and is logged.
			if(multiSelect){//多选的赋初始值
			    String[]valueArr=value.split(",");
				if(dialogList!=null){
				    int dialogSize=dialogList.size();
				    int valueSize=valueArr.length;
					for(int j=0;j<dialogSize;j++){
						for(int i=0;i<valueSize;i++){
							if(valueArr[i]!=null&&valueArr[i].indexOf("其他")!=-1){
								otherText=valueArr[i];
							}
							if(valueArr[i]!=null&&(!"".equals(valueArr[i]))&&valueArr[i].equals(((FormItem) dialogList.get(j)).getName())){
								checkedPositions.put(j, true);
								if("其他".equals(valueArr[i])){
									otherPositions.put(j, true);
								}
								break;
							}
						}
					}
					
				}
			}else{//单选的赋初始值
				// The whole value must equal a row name; the first match is checked and stored as
				// selectedValue, and no match leaves nothing checked.
				if(dialogList!=null){
					try {
					    int dialogSize=dialogList.size();
						for(int j=0;j<dialogSize;j++){
							if(value!=null&&!"".equals(value)&&value.equals(((FormItem) dialogList.get(j)).getName())){
								checkedPositions.put(j, true);
								selectedValue=value;
								if("其他".equals(value)){
									otherPositions.put(j, true);
								}
								break;
							}
						}
					} catch (Exception e) {
						Log.d("error", "CustomDialog-----setDefaultVlaue"+e.getMessage());
					}
					
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(CustomDialog.class, "setDefaultVlaue", e);
		}
		
	}
	
	/**
	 * Broadcasts for trigger items whose getValue matches the picked value. In multi-select the
	 * value is split on commas and every entry matching any part fires; in single-select only the
	 * first matching entry fires, in IdentityHashMap iteration order, which is undefined.
	 */
	void triggerByValue(String value,Context context){
		try {
			String[] checkedArr=null;
			if(multiSelect){
				checkedArr=value.split(",");
			}
			if(triggerMap!=null){
				Set<java.util.Map.Entry> entrySet=triggerMap.entrySet();
				for(java.util.Map.Entry entry:entrySet){
					FormItem itemDto=(FormItem) entry.getKey();
					String isVisibility=(String) entry.getValue();
					if(multiSelect){
						if(checkedArr!=null&&checkedArr.length>0){
							for(String checked:checkedArr){
								if(itemDto!=null&&checked.equals(itemDto.getValue())){
									sendVisibilityBroadcast(itemDto, context, isVisibility);
									break;
								}
							}
						}
						
					}else if(itemDto!=null&&value.equals(itemDto.getValue())){
						sendVisibilityBroadcast(itemDto, context, isVisibility);
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.d("error", "CustomDialog.java----itertor(String checkedValue,Context context)"+e.getMessage());
		}
	}
	
	/**
	 * Sends the visibility string with the item's parent id and id under a fixed action, for any
	 * receiver registered for it.
	 */
	private void sendVisibilityBroadcast(FormItem itemDto,Context context,String isVisibility){
		Intent intent=new Intent();
		intent.setAction("user_verification_myInfo_isVisibility");
		intent.putExtra("isVisibility", isVisibility);
		intent.putExtra("parentid", itemDto.getParentId());
		intent.putExtra("id", itemDto.getId());
		context.sendBroadcast(intent);
	}

	/**
	 * Toggles the row whose view id equals position, among the rows currently attached to
	 * listView, so row views must carry their position as id. Unchecking removes the label, or
	 * otherText for the 其他 row, from checkedValues and clears selectedValue; checking stores the
	 * label and adds it to checkedValues unless it is 其他.
	 */
	final void updateCheckState(int position){
		try {
			CheckBox checkBox=null;
			EditText otherEditText=null;
			TextView valueText;
			int count=listView.getChildCount();
			int id;
			View innerView;
			for(int i=0;i<count;i++){
				innerView=listView.getChildAt(i);
				id=innerView.getId();
				checkBox=(CheckBox)listView.findViewById(id).findViewById(R.id.list_checkbox);
				valueText=(TextView) listView.findViewById(id).findViewById(R.id.textTitle);
				otherEditText=(EditText)listView.findViewById(id).findViewById(R.id.et_text);
					if(innerView.getId()==position){//选中状态
						if(checkBox.isChecked()){
							checkBox.setChecked(false);
							if(checkedValues!=null&&valueText!=null){
								if("其他".equals(valueText.getText().toString())){
									checkedValues.remove(otherText);
								}else{
									checkedValues.remove(valueText.getText().toString());
								}
							}
							selectedValue="";
						}else{
							selectedValue=valueText.getText().toString();
							if(checkedValues!=null&&!"其他".equals(selectedValue)){
								checkedValues.put(selectedValue, emptyText);
							}
							checkBox.setChecked(true);
						}
					}else{
						// Single-select keeps one choice: each other visible row is unchecked and
						// its et_text field cleared and hidden.
						if(!multiSelect){
							checkBox.setChecked(false);//其他的置为假
							otherEditText.setText("");
							otherEditText.setVisibility(View.GONE);
						}
					}
				}
		} catch (Exception e) {
			Log.d("error", "CustomDialog---changePointColor"+e.getMessage());
		}
	}
	  
	  /**
	   * Does nothing when no dialog was created.
	   */
	  public void closeDialog(){
		  if(dialog!=null){
			  dialog.cancel();
			  dialog.dismiss();
		  }
	  }
	  /**
	   * Needed after any constructor, since they build the dialog without showing it.
	   */
	  public void showDialog(){
		  if(dialog!=null){
			  dialog.show();
		  }
	  }
}
