/*
 * Process-wide helpers and shared state for the app's screens. Static fields hold the current
 * case, field lists, lookup lists and flags that activities read and write between screens. The
 * methods wrap toasts, a single tracked loading dialog, activity transitions, SharedPreferences
 * access, keyboard control and small conversions. showNewDialog2 stores the dialog that
 * dismissDialog, closeDialog2 and isDialogShowing later act on, and wakeScreen must run before
 * reenableKeyguard. User details go to and come from the "userinfo" preferences file, and the case
 * type and sort go to "toEmbalm".
 */
package com.lordator.xmlmha.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.CaseHistoryThreeInfoAddActivity;
import com.lordator.xmlmha.OwnToJoinToActivity;
import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.model.ChartPoint;
import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.model.RemindRecord;
import com.lordator.xmlmha.model.EmbalmInfo;
import com.lordator.xmlmha.view.ObservableScrollView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Holds only the most recently created toast; each show method replaces it.
	 */
	private static Toast toast;
	/**
	 * The dialog from the latest showNewDialog2 call. Each call replaces the reference, so
	 * dismissDialog, closeDialog2 and isDialogShowing act only on the newest.
	 */
	private static Dialog dialog;
	/** The keyguard lock wakeScreen disables, one for the process, so reenableKeyguard can turn it back on. */
	private static KeyguardManager.KeyguardLock keyguardLock;
	public static com.lordator.xmlmha.model.UserInfo currentUser;
	/**
	 * Activities are added as they open and released together when finishAllActivities runs.
	 */
	private static List activityStack = new LinkedList();
	public static CaseRecord caseData;
	public static int pageIndex;			//记录从哪一步进入具体的检查项目界面
	
	public static boolean isReloading = false;
	
	public static List fieldList;		    //存储检查项目
	public static String serverUrl = "";  //服务地址
	//普通集合
	public static List dataList = new ArrayList();  					//存储需要在表格中显示的项目
	public static List selectedItems = new ArrayList();					//选中项集合
	//严禁向以下任何字符串赋值null
	public static String searchKeyword = "";        //搜索关键字
	public static String caseId = "";								//病例Id
	public static List itemIds = new ArrayList();
	//搜索结果
	public static String resultText = "";
	//用于图表绘制
	public static List scoreList = new ArrayList();     //存储某个项目的所有评分
	//评分文本
	public static String scoreText ="";
	public static List itemList = new ArrayList();
	//日期文本
	public static String dateText = "";
	//保存是否被修改
	public static boolean isDirty = false;
	//临时保存某些数据，用完即清空
	public static List tempList = new ArrayList();
	//病种分类
	public static List<RemindRecord> categoryList = new ArrayList<RemindRecord>();		  
	//医院
	public static List hospitalList = new ArrayList();
	//科室
	public static List<RemindItem> departmentList = new ArrayList<RemindItem>();
	//医生
	public static List doctorList=new ArrayList();
	//探究项目
	public static List<DrugDataStore> projectList = new ArrayList<DrugDataStore>();
	//探究记录
	public static List<BookItem> recordList = new ArrayList<BookItem>();    
	//待发探究
	public static List pendingList = new ArrayList();
	//是否离线
	public static boolean isOffline = false;
	public static List checkItems;					//存储检查项目
	public static boolean isSubmitted = false;   	//判断是提交还是保存    
	//判断项目是否数据齐全
	public static boolean isChecked = false;
	//将checkList转换成HashMap便于通过id进行取值
	public static HashMap dataMap = new HashMap();								//<id,value>对
	public static HashMap fieldMap = new HashMap();   								//<id,checkValue>对
	//图片是否可以修改
	public static boolean isEditable = false;
	//标记是否标记完成
	public static boolean isFinishing = false;
	//消息列表
	public static List messageList=new ArrayList();
	
	/** 
	 * 转换对象列表为对象数组
	 */
	public static ChartPoint[] toItemArray(List list)
	{
		// Copies the list in order into an array. A null list throws, and any element that is not
		// a ChartPoint throws ClassCastException.
		int size = list.size();
		ChartPoint[] items = new ChartPoint[size];
		for(int index = 0; index < size; index ++)
			items[index] = (ChartPoint)list.get(index);
		return items;
	}
	
	/** 
	 * 添加一个Activity对象 
	 */
	public static void addActivity(Activity activity)
	{
		// There is no duplicate check, so an activity added twice is held twice and has finish
		// called twice.
		activityStack.add(activity);
	}
	
	/** 
	 * 退出所有Activity对象 
	 */
	public static void finishAllActivities()
	{
		for(Object object : activityStack)
		{
			Activity activity = (Activity)object;
			// Null entries are skipped. The list is cleared after the loop, so finished activities
			// are no longer referenced here.
			if(activity != null)
				activity.finish();
		}
		activityStack.clear();
	}
	
	/** 
	 * 记录异常日志
	 */
	public static void logError(Class cls, String methodName, Exception ex)
	{
		// Logs at debug level under tag "error" in the form class---method--message. Nothing is
		// logged when the class or the exception is null.
		if(cls!=null&&ex!=null)
		{
			Log.d("error", cls.getName()+"---"+methodName+"--"+ex.getMessage());
		}
	}
	
	/** 
	 * 跳到一个Activity
	 */
	public static void skipActivity(Activity activity)
	{
		try{
			// overridePendingTransition only takes effect when called right after startActivity,
			// so call this immediately after starting the next screen, which then slides in from
			// the right.
			activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);   
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "ActivitySkip", ex);
		}
	}
	
	/** 
	 * 退出一个Activity
	 */
	public static void exitActivity(Activity activity)
	{
		try{
			// Call this right after finish, as FinishClickListener does, so the closing screen
			// slides out to the right.
			activity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right); 
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "ActivityExit", ex);
		}
	}
	
	/** 
	 * 得到List中最大的评分
	 */
	public static int maxScore(List list)
	{
		int max;
		int size = list.size();
		// The list must hold at least one ChartPoint, because get(0) throws on an empty list. For
		// values 3, 7, 5 the running maximum goes 3, 7, 7, and 7 is returned.
		max = ((ChartPoint)list.get(0)).value;
		for(int index = 1; index < size; index ++)
			max = max < ((ChartPoint)list.get(index)).value ? ((ChartPoint)list.get(index)).value : max;
		return max;
	}
	
	/** 
	 * 得到List中最小的评分
	 */
	public static int minScore(List list)
	{
		int min;
		int size = list.size();
		// Mirrors maxScore and has the same non-empty requirement: values 3, 7, 5 give 3.
		min = ((ChartPoint)list.get(0)).value;
		for(int index = 1; index < size; index ++)
			min = min > ((ChartPoint)list.get(index)).value ? ((ChartPoint)list.get(index)).value : min;
		return min;
	}
	
	/** 
	 * 根据Id显示消息
	 */
	public static void showToastResId(Context context, int resId)
	{
		try
		{
			// The toast is centred on screen, and any failure is only logged.
			toast = Toast.makeText(context, resId, 1000);  
			toast.setGravity(Gravity.CENTER, 0, 0);  
            toast.show();
		}
		catch(Exception e)
		{
			Log.d("error","Util--toastDialog(Context context,int message)" + e.toString());
		}
	}

	/** 
	 * 显示消息
	 */
	public static void showToast(Context context, String message)
	{
		try
		{
			toast = Toast.makeText(context, message, 1000);  
			toast.setGravity(Gravity.CENTER, 0, 0);  
		    toast.show();
		}
		catch(Exception e){
			Log.d("error","Util--toastDialog(Context context,String message)"+e.toString());
		}
	}
	
	/** 
	 * 显示加载数据对话框
	 */
	public static void showLoadingDialog(Context context, int type, boolean showLoadFont)
	{
		try
		{
			// showLoadFont decides whether the dialog's loading text is visible.
			showNewDialog2(context, type, showLoadFont);
		}
		catch(Exception e){
			Log.d("error","Util--toastDialog(Context context,String message)"+e.toString());
		}
	}
	
	/** 
	 * 关闭数据对话框
	 */
	public static void dismissDialog(Context context)
	{
		// Closes the dialog only when one has been shown.
		if(CommonUtils.dialog != null)
			closeDialog2();
	}
	
	/** 
	 * 读取Application中的meta-data值
	 */
	public static String getMetaValue2(Context context,String key)
	{

		String metaValue=null;
		// Returns null when either argument is null, the package lookup fails, there is no
		// meta-data bundle, or the key is absent.
		if(context==null||key==null)
		{
			return metaValue;
		}
		else
		{
			try
			{
				PackageManager packageManager = context.getPackageManager() ;
				ApplicationInfo applicationInfo =packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData=null;
				if(applicationInfo!=null)
				{
					metaData=applicationInfo.metaData;
				}
				if(metaData!=null)
				{
					metaValue= metaData.getString(key);
				}
			}
			catch(PackageManager.NameNotFoundException e)
			{
				Log.d("error","Util--getMetaValue(Context context, String metaKey)"+e.toString());
			}
			return metaValue;
		}
	}
	
	/** 
	 * 产生一个不重复的字符串
	 */
	public static String randomUuid()
	{
		// Returns a random version 4 UUID in its 36-character hyphenated text form.
		UUID uuid = UUID.randomUUID();
		String uuidString = uuid.toString();
		return uuidString;
	}
	
	/** 
	 * 将上传的数据转换为JSON
	 */
	public static String recordToJson(UploadData uploadData) 
	{
		String ProjectDatasJsonString="";  
		try 
		{
			// Wraps the single record in a JSON array, so the result looks like
			// [{"ID":...,"Data":...}]. If building fails, the empty string is returned.
			JSONArray recordItem = new JSONArray();
			JSONObject json = null;
			json = new JSONObject();
			json.put("ID", uploadData.getId());  
			json.put("CreateDate", uploadData.getCreateDate());   										
			json.put("UpdateDate", uploadData.getUpdateDate());  
			json.put("UserID", uploadData.getUserId());  
			json.put("Data", uploadData.getData());  
			json.put("ConfigType", uploadData.getConfigType());  
			json.put("ProjectID", uploadData.getProjectId()); 										
			json.put("DataType", uploadData.getDataType());  
			json.put("DataType", uploadData.getDataType()); 	
			recordItem.put(json); 
			ProjectDatasJsonString = recordItem.toString();							
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		} 
		Log.e("设置治疗信息3.Data-------",ProjectDatasJsonString);
		return ProjectDatasJsonString;
	}
	/** 
	 * 显示加载数据对话框(新)
	 */
	public static void showNewDialog2(Context context,int strId,boolean flag) 
	{
		try
		{
			LayoutInflater inflater;
			WindowManager.LayoutParams lp;
			View layout;
			TextView text_dialog;
			
			// Builds a fresh dialog from R.layout.dialog on each call and stores it in the static
			// field.
			dialog = new Dialog(context,R.style.dialog);
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.dialog, null);
			((LinearLayout)layout.findViewById(R.id.dialog_line_layout)).setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			text_dialog = (TextView)layout.findViewById(R.id.load_font);
			// flag shows or removes the load_font text; GONE also frees the space it took in the
			// layout.
			if(flag){
				text_dialog.setVisibility(View.VISIBLE);
			}
			else
			{
				text_dialog.setVisibility(View.GONE);
			}			
			// Touches outside the dialog do not close it, and the back key stays with the dialog
			// and BackKeyListener.
			dialog.setCanceledOnTouchOutside(false);
			lp = dialog.getWindow().getAttributes();
			// dimAmount runs from 0 for no dimming to 1 for fully dark behind the dialog.
			lp.dimAmount = 0.4f;									//黑暗度
			lp.gravity = Gravity.CENTER;
			dialog.getWindow().setAttributes(lp);
			dialog.setContentView(layout);
			dialog.show();
			// On back, the listener raises the BaseActivity cancel flags and then lets the dialog
			// process the key.
			dialog.setOnKeyListener(new BackKeyListener());
		}
		catch(Exception e){
			Log.d("error","Util--showNewDialog(Context context,int strId)"+e.toString());
		}
	}
	
	/** 
	 * 关闭对话框
	 */
	public static void closeDialog2(){
		try{
			// If no dialog has been shown, the static field is null and the resulting exception is
			// caught and logged.
			dialog.cancel();
			dialog.dismiss();
		}
		catch(Exception e){
			Log.d("error", "Util--closeDialog()" + e.toString());
		}
	}
	
	/** 
	 * 利用Data生成HashMap(无论是否符合设置要求)
	 */
	public static HashMap getDataMap(CaseRecord data)
	{
		HashMap hashMap = new HashMap();
		// Maps each field id to its value, and a later field with the same id overwrites an
		// earlier one. Null data or a null field list gives an empty map.
		if(data==null||data.getFieldValues()==null)
			return hashMap;
		
		List fieldList = data.getFieldValues();
		for(Object object : fieldList)
		{
			FieldValue checkValue = (FieldValue)object;
			hashMap.put(checkValue.getFieldId(), checkValue.getValue());
		}
		return hashMap;
	}
	
	/** 
	 * 利用Data生成HashMap(无论是否符合设置要求)
	 */
	public static HashMap getFieldMap(CaseRecord data)
	{
		HashMap hashMap = new HashMap();
		
		try
		{
			// Walks the fields the same way as getDataMap but keeps the whole FieldValue. If an
			// element fails, for example by having the wrong type, the error is logged and the
			// entries gathered so far are returned.
			if(data==null || data.getFieldValues()==null)
			{
				return hashMap;
			}
			List fieldList = data.getFieldValues();
			for(Object object : fieldList)
			{
				FieldValue field = (FieldValue)object;
				hashMap.put(field.getFieldId(), field);
			}
		}
		catch(Exception e){
			Log.d("error", "Util---getHashMap(Data data)"+e.getMessage());
		}
		return hashMap;
	}
	
	/** 
	 * 显示View绑定的对话框
	 */
	public static void closeDialogFromView(View view)
	{
		try
		{
			// Reads the CustomDialog stored in the view's tag under R.id.id_dialog and calls its
			// showDialog. A missing tag or a different type is caught and logged.
			CustomDialog dialog = (CustomDialog)view.getTag(R.id.id_dialog);
			dialog.showDialog();
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "showDialog(View view)", ex);
		}
	}
	
	/** 
	 * 将List转换为hashMap(其中key必须为String型）
	 */
	public static HashMap toFieldMap(List list)
	{
		// Unlike getFieldMap, a null or empty list yields null rather than an empty map, so
		// callers must check for it. Duplicate ids keep the last FieldValue.
		if(list == null || list.size() == 0)
			return null;
		
		int size = list.size();
		HashMap map = new HashMap();
		for(Object object : list)
		{
			FieldValue value = (FieldValue)object;
			map.put(value.getFieldId(), value);
		}
		return map;
	}
	/** 
	 * 唤醒屏幕
	 */
	public static void wakeScreen(Context context)
	{
		 //获取键盘锁管理器对象
		 KeyguardManager km= (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	     // Disables the keyguard through the deprecated KeyguardLock API, so the reminder shown with
	     // the wake can be seen; reenableKeyguard turns it back on once the reminder is confirmed.
	     if (keyguardLock == null)
	    	 keyguardLock = km.newKeyguardLock("unLock");
	     keyguardLock.disableKeyguard();
	     
         //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag  
         PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);  
         // ACQUIRE_CAUSES_WAKEUP makes acquire turn the screen on. The lock is released straight
         // away, so it serves only to trigger the wake.
         PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");  

         //点亮屏幕  
         wl.acquire();
         wl.release();   
	}

	/** 
	 * Turns back on the keyguard that wakeScreen disabled.
	 */
	public static void reenableKeyguard()
	{
		// Precondition: wakeScreen has already run in this process; otherwise keyguardLock is null
		// and this throws NullPointerException.
		keyguardLock.reenableKeyguard();
	}
	
	/** 
	 * 是否有数据加载
	 */
	public static boolean isDialogShowing()
	{
		// Reports on the latest dialog only, and returns false before any dialog has been created.
		if(dialog!=null)
			 return dialog.isShowing();
		return false;
	}
	
	/** 
	 * 保存用户信息
	 */
	public static void saveUserInfo(com.lordator.xmlmha.model.UserInfo user, Context context)
	{
		// Writes every profile field to the "userinfo" file that getUserId and getUserAttribute
		// read. Some keys differ from the field names, such as cityId under "downtown" and payType
		// under "zFLX", so readers must use these exact keys.
		SharedPreferences share = context.getSharedPreferences("userinfo", Context.MODE_APPEND);
		SharedPreferences.Editor spEditor = share.edit();
		spEditor.putString("id", user.userId);
		spEditor.remove("Realname");   									
		spEditor.putString("Realname", user.realName);
		spEditor.remove("IDCard");
		spEditor.putString("IDCard", user.idCard);
		spEditor.remove("HospitalName");
		spEditor.putString("HospitalName", user.hospitalName);
		spEditor.remove("DoctorName");
		spEditor.putString("DoctorName", user.doctorName);
		spEditor.remove("DoctorMobile");
		spEditor.putString("DoctorMobile", user.doctorMobile);
		spEditor.remove("Mobile");
		spEditor.putString("Mobile", user.mobile);
		spEditor.remove("Contacts");
		spEditor.putString("Contacts",user.contacts);
		spEditor.remove("birthDay");
		spEditor.putString("birthDay",user.birthday);
		spEditor.remove("downtown");
		spEditor.putString("downtown",user.cityId);
		spEditor.remove("hospitalID");
		spEditor.putString("hospitalID",user.hospitalId);
		spEditor.remove("departmentName");
		spEditor.putString("departmentName",user.departmentName);
		spEditor.remove("departmentID");
		spEditor.putString("departmentID",user.departmentId);
		spEditor.remove("zFLX");
		spEditor.putString("zFLX",user.payType);
		spEditor.remove("xMLZXTJ");
		spEditor.putString("xMLZXTJ",user.knowWay);
		spEditor.remove("ContactsMobile");
		spEditor.putString("ContactsMobile",user.contactsMobile);
		spEditor.remove("Address");
		spEditor.putString("Address",user.address);
		spEditor.remove("Zipcode");
		spEditor.putString("Zipcode",user.zipcode);
		spEditor.remove("Sex");
		spEditor.putString("Sex",user.sex);
		spEditor.remove("XML_SFSYQTYW");
		spEditor.putString("XML_SFSYQTYW",user.useOtherMedicine);
		spEditor.remove("XML_YWMC");
		spEditor.putString("XML_YWMC", user.medicineName);
		spEditor.remove("XML_YWRQ");
		spEditor.putString("XML_YWRQ", user.medicineDate);
		spEditor.apply();
		spEditor.commit();
		
	}
	
	/** 
	 * 保存用户单个信息
	 */
	public static void saveUserAttribute(String key, Context context, String value)
	{
		try
		{
			SharedPreferences spUserInfo = context.getSharedPreferences("userinfo", Context.MODE_APPEND);
			SharedPreferences.Editor spEditor = spUserInfo.edit();
			// Replaces one key in "userinfo". commit writes synchronously, and its boolean result
			// is not checked.
			spEditor.remove(key);
			spEditor.putString(key, value);
			spEditor.commit();
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "keepUserInfoSingleAttribute", ex);
		}
	}
	
	/** 
	 * 通过出生日期计算年龄
	 */
	public static int calculateAge(String toEmbalmdate)
	{
		try
		{
			
			int age = 0;
			Date toembalmDate = null;
		    Date df = new Date();
	        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
	        // Formatting and then re-parsing today's date drops the time of day, so only calendar
	        // dates are compared.
	        df=sdf.parse(sdf.format(df));
	        String toembadate=toEmbalmdate;
	        try {
		        // Slashes become dashes so that "2000/12/31" parses like "2000-12-31". A null
		        // argument throws here and is logged; the null then fails to parse, so 0 is
		        // returned.
		        toembadate = toEmbalmdate.replaceAll("/", "-");
	        } catch (Exception e) {
		        logError(CommonUtils.class, "judgeYear", e);
			}
	        toembalmDate=sdf.parse(toembadate);
	        System.out.println("你的年龄：");
	        // The years are subtracted, less one while this year's birthday is still to come:
	        // born 2000-12-31, checked 2020-01-01, gives 19. Any failure returns 0.
	        age = df.getYear()-toembalmDate.getYear();
	        if (df.getMonth() < toembalmDate.getMonth() || (df.getMonth() == toembalmDate.getMonth() && df.getDate() < toembalmDate.getDate()))
	        	age--;
			return age;
		}
		catch(Exception e){
            logError(OwnToJoinToActivity.class, "judgeYear", e);
		}
		return 0;
	}
	/** 
	 * 获取签到用的Id
	 */
	public static String getUserId(Context context){
		// Returns the empty string when no id has been saved yet.
		return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("id", "");
	}
	
	/** 
	 * 获取用户的真实姓名
	 */
	public static String getUserName(Context context){
		return getUserAttribute(context, "Realname");
	}
	
	/** 
	 * 获取设备标识
	 */
	public static String getDeviceId(Context context){
		// Reads the ANDROID_ID value from Settings.Secure.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/** 
	 * 获取用户单个信息
	 */
	public static String getUserAttribute(Context context, String key){
		// A missing key gives the empty string.
		return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString(key, "");
	}
	
	/** 
	 * 保存临时选中的XML类型和XML排序 
	 */
	public static void saveEmbalmInfo(EmbalmInfo obj, Context context)
	{
		try{
			// Stores the sort and type as ints and the treatment date as a string in "toEmbalm".
			// getEmbalmInfo, getEmbalmType and getEmbalmSort read the same keys.
			SharedPreferences spToEmbalm = context.getSharedPreferences("toEmbalm", Context.MODE_APPEND);
			SharedPreferences.Editor speToEmbalmEditor = spToEmbalm.edit();
			speToEmbalmEditor.putInt("xmlSort", obj.sort);
			speToEmbalmEditor.putString("toEmBalmDate", obj.treatmentDate);
			speToEmbalmEditor.putInt("xmlType", obj.type);
			speToEmbalmEditor.commit();
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "keepUserInfoSingleAttribute", ex);
		}
	}
	/** 
	 * 获取临时选择的XML类型和XML排序
	 */
	public static EmbalmInfo getEmbalmInfo(Context ctx)
	{
		try
		{
			// When nothing was saved, the defaults are sort 0, date "" and type 0. The method
			// returns null only if reading throws.
			SharedPreferences spToEmbalm = ctx.getSharedPreferences("toEmbalm", Context.MODE_APPEND);
			EmbalmInfo info = new EmbalmInfo();
			info.sort = spToEmbalm.getInt("xmlSort", 0);
			info.treatmentDate = spToEmbalm.getString("toEmBalmDate", "");
			info.type = spToEmbalm.getInt("xmlType", 0);
			return info;
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "keepUserInfoSingleAttribute", ex);
		}
		return null;
	}
	
	/** 
	 * 获取当前所选的病种类型
	 */
	public static int getEmbalmType(Context ctx)
	{
		try
		{
			SharedPreferences spToEmbalm = ctx.getSharedPreferences("toEmbalm", Context.MODE_APPEND);
			// Returns 0 when no type has been saved or when reading fails.
			return spToEmbalm.getInt("xmlType", 0);
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "keepUserInfoSingleAttribute", ex);
		}
		return 0;
	}
	
	/** 
	 * 获取当前所选的XML排序
	 */
	public static int getEmbalmSort(Context ctx)
	{
		try
		{
			SharedPreferences spToEmbalm = ctx.getSharedPreferences("toEmbalm", Context.MODE_APPEND);
			return spToEmbalm.getInt("xmlSort", 0);
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "keepUserInfoSingleAttribute", ex);
		}
		return 0;
	}
	
	/** 
	 * 判断外部存储是否已挂载
	 */
	public static boolean isSdCardMounted()
	{
		// Only full read-write mounting counts, so MEDIA_MOUNTED_READ_ONLY and every other state
		// return false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/** 
	 * 为Activity设置TitleBar
	 */
	public static void setupTitleBar(String title,boolean canRefresh,Activity activity){
		// Passes an empty button text and no icon. With canRefresh false, the button stays visible
		// but blank.
		setupTitleBarButton(title, canRefresh, activity, "", false);
	}
	
	/** 
	 * 为Activity设置TitleBar上的按钮
	 */
	public static Button setupTitleBarButton(String title, boolean canRefresh, Activity activity, String buttonText, boolean hasIcon)
	{
		try
		{
			// Needs a title_item view that holds the title text, the back button and the refresh
			// button. If any of them is missing, the exception is logged and null is returned.
			View view = activity.findViewById(R.id.title_item);
			TextView textView = (TextView)view.findViewById(R.id.title_font);
			textView.setText(title);
			ImageButton imageButton = (ImageButton)view.findViewById(R.id.home_case_history_three_btn_back);
			Button button = (Button)view.findViewById(R.id.home_case_history_three_btn_refresh);
			View.OnClickListener listener = new FinishClickListener(activity);
			// The back button finishes the activity with the exit slide through
			// FinishClickListener.
			imageButton.setOnClickListener(listener);
			// canRefresh true hides the button; otherwise the button shows buttonText.
			if(canRefresh)
				button.setVisibility(View.GONE);
			else
				button.setText(buttonText);
			if(hasIcon)
			{
				Drawable drawable = activity.getResources().getDrawable(R.drawable.shuaxin);
			    // setCompoundDrawables uses the drawable's current bounds, so they are set to its
			    // minimum size first; the icon sits to the left of the text.
			    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				button.setCompoundDrawables(drawable, null, null, null);
			}
			else
				button.setCompoundDrawables(null, null, null, null);
			return button;
		}
		catch(Exception ex)
		{
            logError(BaseActivity.class, "MailInfoActivity", ex);
		}
		return null;
	}
	
	/** 
	 * 滚动时关闭键盘
	 */
	public static void hideKeyboardOnScroll(Activity activity, EditText editText)
	{
		try
		{
			// Requires an ObservableScrollView with id scroll_view; after that, any vertical
			// scroll hides the keyboard for editText. Failures here are ignored.
			ObservableScrollView scrollView = (ObservableScrollView)activity.findViewById(R.id.scroll_view);
			ScrollKeyboardListener listener = new ScrollKeyboardListener(editText, activity);
			scrollView.setScrollViewListener(listener);
		}
		catch(Exception ex)
		{
		}
	}
	
	/** 
	 * 关闭软键盘
	 */
	public static void hideSoftKeyboard(EditText editText, Context context)
	{
		try
		{
			InputMethodManager manager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);	
			// Hides the keyboard for the window that editText belongs to.
			manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);	
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "showSoftKey", ex);
		}
	}
	
	/** 
	 * 显示软键盘
	 */
	public static void showSoftKeyboard(EditText editText, Context context)
	{
		try
		{
			// Schedules ToggleInputTask to run 300 ms later on the background thread of a new
			// Timer; each call creates its own Timer.
			TimerTask task = new ToggleInputTask(editText);
			new Timer().schedule(task, 300);
		}
		catch(Exception ex)
		{
            logError(CommonUtils.class, "showSoftKey", ex);
		}
	}
	
	/** 
	 * 获取版本号
	 */
	public static int getVersionCode(Context context) 
	{  
	   int versionCode = 0;  
	   PackageManager packageManager = context.getPackageManager();    
	   try 
	   {  
	       // Returns 0 if the package lookup fails.
	       PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
	       versionCode = packageInfo.versionCode;  
	   } 
	   catch (PackageManager.NameNotFoundException e) 
	   {  
	       e.printStackTrace();  
	   }  
	   return versionCode;  
	}
	
	/** 
	 * 读流转换成byte[]
	 */
	public static byte[] readStreamToBytes(InputStream inputStream){
		ByteArrayOutputStream os = null;
		try
		{
			os = new ByteArrayOutputStream();
			// Reads in 4 KB chunks until read returns -1, then returns all the bytes; on any error
			// it returns null. The input stream is left open for the caller.
			byte[] buffer = new byte[1024 * 4];
			int length = 0;
			while ((length = inputStream.read(buffer)) != -1) 
				os.write(buffer, 0, length);
			return os.toByteArray();
		}
		catch (Exception e) 
		{
			logError(CaseHistoryThreeInfoAddActivity.class, "InputStreamToByte", e);
		}
		finally
		{
			// Only the in-memory buffer is closed here.
			if(os != null)
				try {
				os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return null;
	}
}
