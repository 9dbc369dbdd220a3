/*
 * Base class for the screens: holds per-instance login preferences and many public static fields
 * through which screens pass data, such as the parsed project pages and charts, the record being
 * edited, refresh flags and reminder settings. Because these fields are static they outlive any
 * single screen and are shared by all of them, so a value one screen sets stays visible to later
 * screens until something resets it. It also supplies title bar setup, back navigation and small
 * helpers for time strings, dip conversion and bitmap loading.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseHistoryItem;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.model.FormItem;
import com.lordator.xmlmha.model.ProjectEntity;
import com.lordator.xmlmha.util.CommonUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 所有界面的父类：登录信息（SharedPreferences "login"）、界面之间共用的静态数据与标志，以及常用的工具方法。
 */
public class BaseActivity extends Activity {

	/** 登录信息 */
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;

	/** 为true时，网络请求出错会提示一次；后台请求前置为false */
	public static boolean canShowHttpError = true;
	/** 网络请求已有应答 */
	public static boolean httpResponded = false;
	/** 加载框被返回键取消 */
	public static boolean isLoadCancelled = false;
	public static boolean isBackPressed = false;

	/** 版本信息 */
	public static int versionCode;
	public static String versionName;
	public static String packageName;
	/** 版本检查的签名参数 */
	public static String signature = "";
	/** 存储目录（SD卡YST目录下） */
	public static String rootPath = "";

	/** 登录用户 */
	public static String loginName;
	public static String loginPassword;
	public static String verifyCode;
	public static String loginFlag;
	public static String instructionText;
	/** 用户的项目 */
	public static List<ProjectEntity> projectList;
	public static boolean singleProject = false;
	/** 所选医院是否合作 */
	public static String cooperation;
	/** 所选医院的ID */
	public static String hospital;

	/** 项目XML解析出的页面与图表 */
	public static List<CaseHistory> caseHistories = new ArrayList<CaseHistory>();
	public static List<ChartConfig> chartConfigs;
	public static List<View> chartLayouts = new ArrayList<View>();
	public static List<CaseHistoryItem> caseHistoryItems;
	public static String[] chartTitles;
	public static CaseHistory diaryCase;
	public static CaseHistory checkCase;
	public static CaseHistory selfAssessmentCase;

	/** 当前查看的病历 */
	public static CaseHistory currentCaseHistory;
	public static CaseHistory currentHistoryData;
	public static String caseHistoryType;
	public static List sharedEntries;
	/** 日记两步录入的输入框（按字段id）与选择 */
	public static HashMap fieldViews = new HashMap();
	public static List selectedIds = new ArrayList();
	public static List selectedValues = new ArrayList();
	/** 正在编辑的记录，为null时为新增 */
	public static CaseRecord currentRecord;
	public static boolean hasUnsavedData = false;
	public static boolean addPageOpen = false;
	/**
	 * Starts at -1, which is outside any list index.
	 */
	public static int selectedPosition = -1;

	/** 数据状态 */
	public static boolean needRefresh = false;
	public static boolean dataChanged = false;
	public static boolean isSynced = false;
	public static boolean needsReload = false;
	public static boolean popupSkipped = false;
	public static boolean loadingFlag = false;
	public static boolean needVerify = false;

	/** 药物 */
	public static List<FormItem> drugItems = new ArrayList<FormItem>();

	/** 提醒 */
	public static Calendar calendar = Calendar.getInstance();
	public static boolean reminderEnabled = true;
	/** 打开提醒添加界面时：true为编辑已有提醒，false为新建 */
	public static boolean isEdit = false;

	public static Toast toast;

	/** 设置标题栏，子类可重写 */
	public void initTitleBar(String title, boolean isFirstPage, Activity activity) {
		// Delegates with an empty right text and no icon, so the plain title bar goes through the
		// same setup path as one with a right button.
		initTitleBarWithRight(title, isFirstPage, activity, "", false);
	}

	/** 设置带右侧按钮的标题栏，点击右侧按钮调用onTitleRightClick */
	public void initTitleBarWithRight(String title, boolean isFirstPage, Activity activity, String rightText, boolean hasIcon) {
		// A null result means no right button was set up, so no listener is attached.
		Button rightButton = CommonUtils.setupTitleBarButton(title, isFirstPage, activity, rightText, hasIcon);
		if (rightButton != null) {
			rightButton.setOnClickListener(new TitleRightClickListener(this));
		}
	}

	/** 标题栏右侧按钮点击，子类重写 */
	public void onTitleRightClick() {
	}

	/** 返回上一页 */
	public void goBack() {
		finish();
		CommonUtils.exitActivity(this);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		// A new SimpleDateFormat on each call, since that class is not thread-safe and this static
		// method can be called from any thread; it uses the default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/** 将yyyy/MM/dd格式的时间转为yyyy-MM-dd格式 */
	public static String formatDateTime(String dateTime) {
		// Every slash anywhere in the string becomes a dash, e.g. "1/2/3" becomes "1-2-3"; nothing
		// else is checked or reformatted, and a null argument throws NullPointerException.
		return dateTime.replace("/", "-");
	}

	/** 本地记录的创建人、修改人编号 */
	public static int getUserCode() {
		// Always returns 0.
		return 0;
	}

	/** dip转为px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest instead of truncating: 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5 px; 10 dp at density 1.5 gives 15.5, so 15 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 以省内存的方式读取图片资源 */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, at the cost of the alpha
		// channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// inPurgeable and inInputShareable let older Android versions reclaim the pixel memory;
		// newer versions ignore both flags.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
