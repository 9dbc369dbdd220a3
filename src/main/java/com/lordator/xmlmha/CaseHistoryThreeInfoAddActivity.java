/*
 * Builds a data-entry form at run time from one case-history template, checks what the user
 * entered, writes the answers into an XML item, and then uploads it or stores it locally for a
 * later sync. onCreate walks the template's fields and creates views for each field type. Each
 * view that holds a value goes into viewsByKey under its field id, and each view that takes part
 * in validation goes into viewList. Sub-fields that belong to a select option are built by
 * addSpinnerOptions into hidden layouts, and whether each is shown is tracked in visibilityMap.
 * The health-questionnaire template instead gets a one-question-per-page list driven by
 * currentIndex and the title-bar buttons. Saving runs collectAndValidateData, which reads the tags
 * set at build time, applies required and range rules, fills xmlBuilder and hands off to
 * addDataTransferMethod.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordator.xmlmha.model.ClickTarget;
import com.lordator.xmlmha.model.DrugInfo;
import com.lordator.xmlmha.model.OptionData;
import com.lordator.xmlmha.image.DiskImageCache;
import com.lordator.xmlmha.image.ImageDownloader;
import com.lordator.xmlmha.image.ImageMemoryCache;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.model.FormField;
import com.lordator.xmlmha.model.FormItem;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.db.DataManager;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.UtilHelper;
import com.lordator.xmlmha.view.FullHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Takes its template (currentHistoryData) and any record being edited (currentRecord) from
 * BaseActivity, and receives clicks of the title-bar back and save buttons through onClick. Most
 * of what it needs at save time is carried on view tags written while the form is built. The
 * R.id.tag_*, control_* and et_text_* keys set in onCreate and addSpinnerOptions must therefore
 * match the keys read back in collectAndValidateData and onClick.
 */
public class CaseHistoryThreeInfoAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps field id to the saved FieldValue of the record being edited, built from its field
     * values in onCreate. It stays null when a new record is being added, so every lookup into it
     * is guarded by a null check first.
     */
    HashMap previousAnswers = null;
    /**
     * Absolute file paths of photos taken or picked during this screen's life. saveDataToLocal
     * merges them with serverPhotos and writes each one as an <img> element.
     */
    List photoPaths = new ArrayList();
    /**
     * Gets one entry per serialized field: 1 when the field had a value and 0 when it was empty.
     * If no 1 is present, collectAndValidateData refuses to save and shows the tips toast.
     */
    private List checkResults;
    /**
     * Holds the <item> XML for the save in progress. It is created fresh in collectAndValidateData
     * and closed with the images block and </item> in saveDataToLocal.
     */
    StringBuilder xmlBuilder;
    private DataManager dataManager;
    /**
     * Views that are checked during validation and scanned by the back button for unsaved input,
     * kept in the order they were created. It can hold EditText, TextView and LinearLayout
     * entries.
     */
    private List viewList;
    FieldValue currentAnswer;    //现在的答案
    private int screenWidth;
    /**
     * The upload envelope built in collectAndValidateData. Its id is a fresh UUID for a new record
     * and the existing record id when editing.
     */
    UploadData postBean;
    /**
     * Maps field id to the view that holds that field's value, and its entries drive XML
     * serialization. In questionnaire mode it instead holds, per question, the title view of the
     * option the user ticked.
     */
    HashMap viewsByKey;
    /**
     * Maps a parent field id to the hidden sub-layout of one option. Keys are compared by
     * identity, so two equal id strings that are different objects stay separate entries; the
     * lookup after the build compares keys by content with equalsIgnoreCase.
     */
    IdentityHashMap subLayoutsByKey;
    /**
     * Maps each option sub-layout to its own map of sub-field id to value view; it is filled at
     * the end of addSpinnerOptions.
     */
    private HashMap subItemMaps;  //保存 LinearLayout和它子项
    String uploadUrl;
    /**
     * Name/value pairs for the upload. They start from ApiConfig.buildCommonParams, and
     * saveDataToLocal appends the serialized envelope as "Data".
     */
    List postParams; // 上传所用参数
    private View rootView;
    private View titleBar;
    LinearLayout photoArea;
    ImageView addPhotoImage;
    LinearLayout photoContainer;
    private FrameLayout photoFrame;
    private LinearLayout photoButtonRow;
    private LinearLayout photoButtonInner;
    private View.OnClickListener photoClickListener;
    TextView photoLabel;
    /**
     * JPEG bytes of the most recently cropped bitmap, compressed at quality 75 in
     * onActivityResult.
     */
    private ByteArrayOutputStream photoBytes;
    LayoutInflater layoutInflater;
    LinearLayout itemContainer;
    private TextView labelView;
    private LinearLayout currentItemLayout;
    private TextView titleText;
    private Button backButton, nextOrSaveButton;
    /**
     * These layout params are reassigned and reused again and again while views are built, so each
     * addView call takes whatever instance was assigned last.
     */
    private LayoutParams photoAreaParams, photoRowParams, itemParams, dividerParams, photoParams, weightParams, hospitalParams;
    /**
     * Point to the hospital and drug fields created last. onActivityResult writes the returned
     * hospital name and drug text into these instances.
     */
    private EditText hospitalEditText, drugEditText;
    /**
     * Every date EditText built so far; the list is handed to each new date dialog.
     */
    private List dateViews = new ArrayList();
    /**
     * Image URLs already stored on the record being edited, copied in addPhotoSection so they are
     * written out again on save.
     */
    List serverPhotos = new ArrayList();
    /**
     * Five worker threads that run ThumbnailLoadRunnable for the existing photos of an edited
     * record.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * Maps photo path to a multipart ByteArrayBody. When it is not empty, syncDataToServer starts
     * PhotoUploadThread before posting the data.
     */
    HashMap photoBodies = new HashMap();
    private boolean shouldClose = true;
    private CaseHistory currentTemplate;
    /**
     * Page index into itemContainer's children in questionnaire mode; the back and next buttons
     * change it and showCurrentPage shows only that child.
     */
    private int currentIndex = 0;
    private List pendingItems = new ArrayList();
    boolean hasChanged = false;
    DataHelper localStore;
    UtilHelper utilHelper = new UtilHelper();
    private List<FormField> questionList;
    /**
     * Shared by onCreate and addSpinnerOptions; the recursive build overwrites it. The option
     * loops walk a list copied before they recurse, so the overwrite does not change the list
     * being walked.
     */
    private FormField currentQuestion;
    /**
     * Millisecond timestamp string that names the next photo file under /YST.
     */
    private String caseId;
    String dateText;
    private ScrollView scrollView;
    /**
     * Path of the photo currently going through the crop step; it is the key used for photoBodies
     * and photoPaths.
     */
    private String photoPath = "";
    /**
     * Maps sub-field id to whether its option's sub-layout is shown. An entry of false makes
     * validation and serialization skip that id, and ids missing from the map count as visible.
     */
    private HashMap visibilityMap = new HashMap();
    private List hiddenList = new ArrayList();
    /**
     * Starts as the record being edited and is replaced by a new CaseRecord in
     * collectAndValidateData before it is stored.
     */
    CaseRecord dataRequest;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Turns required-field checks on in collectAndValidateData; when false, only the range and
     * unit checks remain.
     */
    boolean checkRequired = true;
    /**
     * Chooses where addPhotoSection puts the photo area: inside itemContainer when true, otherwise
     * in the outer container after it.
     */
    boolean photoInItemList;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width in pixels is read once here; labels are capped at half of it so the value side
        // keeps room.
        layoutInflater = LayoutInflater.from(this);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Registers the broadcast receiver before any views exist; onDestroy unregisters it.
        registerActionReceivers();
        // currentRecord comes from BaseActivity and is null when adding a new record, which also
        // decides the "add" or "edit" title in initTitleBar.
        dataRequest = currentRecord;
        localStore = new DataHelper(this);
        dataManager = new DataManager(this);
        checkResults = new ArrayList();
        inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.home_case_history_three_info_add, null);

        // 初始化scrollView
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        //得到标题部分
        titleBar = rootView.findViewById(R.id.include_add_title);

        viewsByKey = new HashMap();
        subLayoutsByKey = new IdentityHashMap();
        subItemMaps = new HashMap();
        LinearLayout baseContainer = (LinearLayout) rootView.findViewById(R.id.all_layout);
        // 初始化itemContainer
        itemContainer = (LinearLayout) rootView.findViewById(R.id.home_case_history_three_add_info_ll);
        // Created here because both addPhotoSection and the photo branch below use the same
        // instance.
        photoArea = new LinearLayout(this);
        currentTemplate = currentHistoryData;
        if (dataRequest != null) {
            previousAnswers = CommonUtils.toFieldMap(dataRequest.getFieldValues());
        }
        // getName is called here without a null check, so the template must already be set. The
        // exact questionnaire name sends control into the paged list UI, which calls
        // setContentView itself.
        if (currentTemplate.getName().equals("健康问卷")) {
            initHealthQuestionnaire(currentTemplate.getFields());
        } else {

            if (currentTemplate != null) {

                FieldValue answer = null;
                viewList = new ArrayList();
                questionList = currentTemplate.getFields();
                if (questionList != null) {
                    for (int i = 0; i < questionList.size(); i++) {

                        // Assigned to the shared field so that helpers called from this pass can
                        // read the field currently being built.
                        currentQuestion = questionList.get(i);

                        //取出数组中得到属性值
                        if (currentQuestion != null) {
                            // trim is called on id, title, type, unit and required, so the
                            // template must give non-null strings for all five.
                            String id = currentQuestion.getId().trim();
                            String title = currentQuestion.getTitle().trim();
                            String type = currentQuestion.getType().trim();
                            String unit = currentQuestion.getUnit().trim();
                            String max = currentQuestion.getMax();
                            String min = currentQuestion.getMin();//最小值
                            String isRequired = currentQuestion.getRequired().trim();//是否必填
                            String parentId = currentQuestion.getParentId();
                            List<String> list = new ArrayList<String>();
                            for (int j = 0; j < currentQuestion.getOptions().size(); j++) {
                                list.add(((FormItem) currentQuestion.getOptions().get(j)).getName());
                            }
                            // A comma in the unit means the user picks one of several units. For
                            // example "mg,g" gives a picker with two entries instead of a fixed
                            // unit label.
                            boolean need_sub = unit.contains(",");
                            currentItemLayout = null;

                            // Photo fields and the computed auto1 to auto4 fields get no row
                            // layout. The photo branch builds its own area, and the auto views are
                            // never attached to the screen.
                            if (!"photo".equals(type) && !"auto1".equals(type) && !"auto2".equals(type) && !"auto3".equals(type) && !"auto4".equals(type)) {
                                //获取条目容器Layout
                                currentItemLayout = createItemLayout(type, unit, title);
                                itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                                itemParams.setMargins(0, 0, 0, 0);
                                itemContainer.addView(currentItemLayout, itemParams);
                            }

                            if (previousAnswers != null) {
                                // Looked up fresh for each field, so a field with no saved answer
                                // gets null here and is left blank.
                                answer = (FieldValue) previousAnswers.get(id);
                            }

                            String answerValue = null;//答案
                            // j carries the decimal exponent parsed from the saved answer: a
                            // positive value fills the exponent box and -1 puts 0 there.
                            int j = 0;
                            // 复数框
                            if (type.equals("edouble")) {
                                LinearLayout liDouble = new LinearLayout(this);
                                liDouble.setOrientation(LinearLayout.HORIZONTAL);
                                liDouble.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                                currentItemLayout.addView(liDouble, itemParams);
                                if (need_sub)
                                    currentItemLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));

                                // Splits the saved value into a mantissa and an exponent for the
                                // three one-character boxes. A parse failure is only logged and
                                // leaves the boxes empty.
                                try {
                                    if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                        String xmlString = answer.getValue();
                                        // Value already in E form, for example "3.5E7": the text
                                        // after E gives j = 7 and the part before it is rounded to
                                        // two significant digits, giving "3.5". Without a decimal
                                        // point, "3E7" becomes "3.0".
                                        if (xmlString.indexOf("E") != -1) {
                                            if ((xmlString.indexOf("E")+1)<xmlString.length()) {
                                                String lastDouble = xmlString.substring(xmlString.indexOf("E") + 1);
                                                j = Integer.parseInt(lastDouble);
                                            }
                                            if (xmlString.indexOf(".") != -1) {
                                                answerValue = new BigDecimal(xmlString.substring(0, xmlString.indexOf("E"))).round(new MathContext(2)).toPlainString();
                                            } else {
                                                answerValue = xmlString.substring(0, xmlString.indexOf("E")) + ".0";
                                            }
                                        } else if (Double.parseDouble(xmlString)<10) {
                                            j = -1;
                                            if (xmlString.indexOf(".") != -1) {

                                                answerValue = xmlString +"";
                                            } else {
                                                answerValue = xmlString + ".0";
                                            }
                                        }else{
                                            // 保存的是 尾数×10^指数：取两位有效数字，得出一位整数、一位小数的尾数和指数
                                            BigDecimal rounded = new BigDecimal(xmlString).round(new MathContext(2));
                                            // For example "35000000" rounds to unscaled 35 with
                                            // scale -6, so j = 2 - (-6) - 1 = 7. movePointLeft(7)
                                            // then gives "3.5", shown as 3, 5 and 7.
                                            j = rounded.precision() - rounded.scale() - 1;
                                            answerValue = rounded.movePointLeft(j).toPlainString();
                                        }

                                    }
                                } catch (Exception e) {
                                    // A parse failure is only logged; the boxes below are still
                                    // built, with whatever parts were set before the failure.
                                    Log.d("error", "CaseHistoryThreeInfoAddActivity--init" + e.getMessage());
                                }

                                //整数EditText
                                EditText firstIntEditText = new EditText(this);
                                firstIntEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                firstIntEditText.setBackgroundResource(R.drawable.info_verificationmy);
                                // Each box takes one character, which limits the mantissa to d.d
                                // and the exponent to a single digit from 0 to 9.
                                firstIntEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)/*限制长度*/});
                                firstIntEditText.setPadding(dip2px(this, 5), dip2px(this, 1), dip2px(this, 5), dip2px(this, 1));
                                if (answerValue != null && !"".equals(answerValue)) {
                                    // Takes the part before the dot for the integer box; the
                                    // decimal box below takes the part after it.
                                    String[] ss = answerValue.split("\\.");
                                    firstIntEditText.setText(ss[0]);
                                }
                                firstIntEditText.setHint("");
                                firstIntEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                firstIntEditText.setSingleLine(true);
                                firstIntEditText.setTextSize(15f);
                                weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
                                weightParams.setMargins(dip2px(this, 5), 0, dip2px(this, 5), 0);
                                // Range tags are put on the integer box only; the range checks in
                                // collectAndValidateData skip edouble fields.
                                firstIntEditText.setTag(R.id.control_max, max);
                                firstIntEditText.setTag(R.id.control_min, min);
                                firstIntEditText.setTag(R.id.et_text_type, type);
                                liDouble.addView(firstIntEditText, weightParams);
                                // 小数部分的LinearLayout
                                LinearLayout liDouble1 = new LinearLayout(this);
                                liDouble1.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_layout_weight));
                                liDouble.addView(liDouble1, weightParams);

                                // "."
                                TextView tvDIan = new TextView(this);
                                tvDIan.setText(".");
                                weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_dian_weight));
                                liDouble1.addView(tvDIan, weightParams);


                                // This ID is repeated in every edouble row. The integer box sits
                                // in liDouble, outside liDouble1, which is why later lookups
                                // search from liDouble1's parent so they stay inside the same row.
                                firstIntEditText.setId(R.id.et_text_first_value);
                                //小数
                                EditText firstgeEditText = new EditText(this);
                                if (answerValue != null && !"".equals(answerValue)) {
                                    String[] ss = answerValue.split("\\.");
                                    // Reads index 1 of the split, so the decimal box depends on
                                    // answerValue containing a dot.
                                    firstgeEditText.setText(ss[1]);
                                }
                                firstgeEditText.setId(R.id.et_text_ge_second_value);
                                firstgeEditText.setBackgroundResource(R.drawable.info_verificationmy);
                                firstgeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)/*限制长度*/});
                                firstgeEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                firstgeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                firstgeEditText.setPadding(dip2px(this, 5), dip2px(this, 1), dip2px(this, 5), dip2px(this, 1));
                                firstgeEditText.setSingleLine(true);
                                firstgeEditText.setTextSize(15f);
                                weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_ge_weight));
                                weightParams.setMargins(dip2px(this, 5), 0, 0, 0);
                                liDouble1.addView(firstgeEditText, weightParams);

                                //"E"
                                TextView tvchen = new TextView(this);
                                tvchen.setText("E");
                                weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_chen_weight));
                                weightParams.setMargins(dip2px(this, 5), 0, 0, 0);
                                liDouble1.addView(tvchen, weightParams);

                                //指数
                                EditText firstzsEditText = new EditText(this);

                                // An exponent of exactly 0 parsed from E form leaves the box
                                // empty, while j = -1 from a value below 10 shows "0".
                                if (j != 0 && j > 0) {
                                    firstzsEditText.setText(j + "");
                                } else if (j == -1) {
                                    firstzsEditText.setText(0 + "");
                                }
                                firstzsEditText.setId(R.id.et_text_zs_thrid_value);
                                firstzsEditText.setBackgroundResource(R.drawable.info_verificationmy);
                                firstzsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)/*限制长度*/});
                                firstzsEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                firstzsEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                firstzsEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                firstzsEditText.setPadding(dip2px(this, 5), dip2px(this, 1), dip2px(this, 5), dip2px(this, 1));
                                firstzsEditText.setSingleLine(true);
                                firstzsEditText.setTextSize(15f);
                                weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_et_zs_weight));
                                weightParams.setMargins(dip2px(this, 5), 0, 0, 0);
                                liDouble1.addView(firstzsEditText, weightParams);

                                TextView fgx = new TextView(this);
                                fgx.setBackgroundColor(getResources().getColor(R.color.UserVerificationMyAccountActivity_fgx_color));
                                dividerParams = new LayoutParams(2, LayoutParams.FILL_PARENT);
                                dividerParams.setMargins(dip2px(this, 5), 0, 0, 0);
                                liDouble1.addView(fgx, dividerParams);

                                // Several units: a tappable area opens a CustomDialog listing
                                // them, and the chosen unit is written into tv_unit.
                                if (need_sub) {
                                    //单位相对布局
                                    RelativeLayout rl = new RelativeLayout(this);
                                    rl.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                    rl.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                    weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.FILL_PARENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
                                    liDouble1.addView(rl, weightParams);
                                    LinearLayout ll = new LinearLayout(this);
                                    ll.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                    weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    rl.addView(ll, weightParams);
                                    TextView tv_unit = new TextView(this);
                                    tv_unit.setPadding(dip2px(this, 5), dip2px(this, 1),
                                            dip2px(this, 1), dip2px(this, 1));
                                    tv_unit.setHint(R.string.danwei);
                                    tv_unit.setHintTextColor(getResources().getColor(R.color.black));
                                    String[] listDW = unit.split(",");
                                    List<FormItem> listItem = new ArrayList<>();
                                    // The list is filled only when the split gives more than one
                                    // entry. For example "mg,g" gives two FormItems, while "mg,"
                                    // splits to one and leaves the dialog list empty.
                                    if (listDW.length > 1) {
                                        for (String str_dw : listDW) {
                                            FormItem one_item = new FormItem();
                                            one_item.setName(str_dw);
                                            listItem.add(one_item);
                                        }
                                    }
                                    // The dialog is kept on the view's tag; the click listener set
                                    // next opens it from there.
                                    rl.setTag(R.id.id_dialog, new CustomDialog(listItem, tv_unit, this, title + "单位", null, null, false, null));
                                    //设置点击事件
                                    rl.setOnClickListener(new ViewHideClickListener(this));

                                    // Restores the unit saved with the answer, so an edited record
                                    // shows the unit picked earlier.
                                    if (answer != null && answer.getUnit() != null && !"".equals(answer.getUnit())) {
                                        tv_unit.setText(answer.getUnit());
                                    }
                                    weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    // tag_unit holds the picker TextView here but a plain String
                                    // in the fixed-unit branch. Readers cast it to TextView inside
                                    // a try and fall back to the String when the cast fails.
                                    liDouble1.setTag(R.id.tag_unit, tv_unit);
                                    ll.addView(tv_unit, weightParams);
                                } else {
                                    // 单位
                                    TextView tv_unit = new TextView(this);
                                    tv_unit.setText(unit);
                                    tv_unit.setTextSize(12F);
                                    tv_unit.setSingleLine(true);
                                    tv_unit.setGravity(Gravity.LEFT);
                                    weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, getResources().getDimension(R.dimen.CaseHistoryThreeInfoAddActivity_tv_unit_weight));
                                    weightParams.setMargins(dip2px(this, 5), 0, dip2px(this, 8), 0);
                                    liDouble1.addView(tv_unit, weightParams);
                                    liDouble1.setTag(R.id.tag_unit, unit);
                                }

                                // liDouble1 is the view registered for the field, so the title,
                                // type and required flag go on it; validation and serialization
                                // find the three boxes from it.
                                liDouble1.setTag(R.id.tag_title, title);
                                liDouble1.setTag(R.id.et_text_type, type);
                                liDouble1.setTag(R.id.et_text_is_required, isRequired);
                                viewList.add(liDouble1);
                                viewsByKey.put(id, liDouble1);
                            } else {

                                // 两个编辑框，值以/分隔
                                if (type.equals("double")) {
                                    LinearLayout ll = new LinearLayout(this);
                                    ll.setOrientation(LinearLayout.HORIZONTAL);
                                    ll.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                    itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                                    currentItemLayout.addView(ll, itemParams);
                                    // The row carries the parent field id as tag_id, so
                                    // serialization writes the combined value under that id.
                                    ll.setTag(R.id.tag_id, id);
                                    ll.setTag(R.id.et_text_is_required, isRequired);
                                    ll.setTag(R.id.tag_unit, unit);
                                    ll.setTag(R.id.tag_title, title);
                                    ll.setTag(R.id.et_text_type, type);
                                    viewList.add(ll);
                                    viewsByKey.put(id, ll);
                                    //第一个EditText
                                    EditText editTextFirst = new EditText(this);
                                    // The fixed IDs 1 and 2 are found again with findViewById on
                                    // this row, so each double row keeps its own pair.
                                    editTextFirst.setId(1);
                                    editTextFirst.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    editTextFirst.setBackgroundResource(R.drawable.info_verificationmy);
                                    editTextFirst.setPadding(dip2px(this, 5), dip2px(this, 1),
                                            dip2px(this, 5), dip2px(this, 1));
                                    // Uses option 0 and option 1 of the field for hints, ids and
                                    // titles, so a double field needs at least two options.
                                    editTextFirst.setHint(((FormItem) currentQuestion.getOptions().get(0)).getName());
                                    editTextFirst.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                    editTextFirst.setSingleLine(true);
                                    editTextFirst.setTextSize(15f);
                                    weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, 2);
                                    weightParams.setMargins(dip2px(this, 5), 0, dip2px(this, 5), 0);
                                    ll.addView(editTextFirst, weightParams);
                                    editTextFirst.setTag(R.id.tag_id, ((FormItem) currentQuestion.getOptions().get(0)).getId());
                                    editTextFirst.setTag(R.id.et_text_is_required, isRequired);
                                    editTextFirst.setTag(R.id.tag_parentid, id);
                                    editTextFirst.setTag(R.id.tag_unit, unit);
                                    editTextFirst.setTag(R.id.tag_title, ((FormItem) currentQuestion.getOptions().get(0)).getName());
                                    editTextFirst.setTag(R.id.control_max, max);
                                    editTextFirst.setTag(R.id.control_min, min);
                                    TextView tDanWei = new TextView(this);
                                    tDanWei.setText("/");
                                    tDanWei.setTextSize(15f);
                                    tDanWei.setGravity(Gravity.CENTER);
                                    weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, 0.5f);
                                    ll.addView(tDanWei, weightParams);
                                    //第2个EditText
                                    EditText editTextSecond = new EditText(this);
                                    editTextSecond.setId(2);
                                    editTextSecond.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    editTextSecond.setBackgroundResource(R.drawable.info_verificationmy);
                                    editTextSecond.setPadding(dip2px(this, 5), dip2px(this, 1),
                                            dip2px(this, 5), dip2px(this, 1));
                                    editTextSecond.setHint(((FormItem) currentQuestion.getOptions().get(1)).getName());
                                    editTextSecond.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                    editTextSecond.setSingleLine(true);
                                    editTextSecond.setTextSize(15f);
                                    weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, 2);
                                    weightParams.setMargins(dip2px(this, 5), 0, dip2px(this, 5), 0);
                                    ll.addView(editTextSecond, weightParams);
                                    editTextSecond.setTag(R.id.tag_id, ((FormItem) currentQuestion.getOptions().get(1)).getId());
                                    editTextSecond.setTag(R.id.et_text_is_required, isRequired);
                                    editTextSecond.setTag(R.id.tag_parentid, id);
                                    editTextSecond.setTag(R.id.tag_unit, unit);
                                    editTextSecond.setTag(R.id.tag_title, ((FormItem) currentQuestion.getOptions().get(1)).getName());
                                    editTextSecond.setTag(R.id.control_max, max);
                                    editTextSecond.setTag(R.id.control_min, min);

                                    //设置值
                                    if (answer != null && answer.getValue() != null) {
                                        String[] anwser = answer.getValue().split("/");
                                        if (anwser != null && anwser.length == 1) {
                                            editTextFirst.setText(anwser[0]);
                                        }
                                        if (anwser != null && anwser.length == 2) {
                                            editTextFirst.setText(anwser[0]);
                                            editTextSecond.setText(anwser[1]);
                                        }
                                    }
                                    // 单位
                                    TextView tv_unit = new TextView(this);
                                    tv_unit.setText(unit);
                                    tv_unit.setTextSize(15f);
                                    tv_unit.setSingleLine(true);
                                    tv_unit.setGravity(Gravity.LEFT);
                                    weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, 1f);
                                    weightParams.setMargins(dip2px(this, 5), 0, 0, 0);
                                    ll.addView(tv_unit, weightParams);


                                } else {
                                    if (type.equals("number") || type.equals("auto")) {
                                        LinearLayout linearLayout=new LinearLayout(this);
                                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                        // Weight 1 pairs with the label's weight 1 from
                                        // createItemLayout, so the label and the value area each
                                        // take half the row.
                                        itemParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT,1f);
                                        currentItemLayout.setFocusable(true);
                                        currentItemLayout.setFocusableInTouchMode(true);
                                        currentItemLayout.addView(linearLayout, itemParams);

                                        EditText valuesEditText = new EditText(this);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            valuesEditText.setText(answer.getValue());
                                        }
                                        // Unsigned digits with a decimal point, so "12.5" can be
                                        // typed but "-3" cannot.
                                        valuesEditText.setKeyListener(new DigitsKeyListener(false,true));
                                        valuesEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                        valuesEditText.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
                                        valuesEditText.setHint("");
                                        valuesEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                        valuesEditText.setSingleLine(true);
                                        valuesEditText.setTextSize(15f);
                                        valuesEditText.clearFocus();
                                        weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.FILL_PARENT, 1f);
                                        valuesEditText.setTag(R.id.control_max, max);
                                        valuesEditText.setTag(R.id.control_min, min);
                                        valuesEditText.setTag(R.id.et_text_type, type);
                                        valuesEditText.setTag(R.id.tag_title, title);
                                        valuesEditText.setTag(R.id.tag_unit, unit);
                                        valuesEditText.setTag(R.id.et_text_is_required, isRequired);
                                        linearLayout.addView(valuesEditText, weightParams);
                                        // Touching anywhere on the row moves focus to the value
                                        // box through this listener.
                                        currentItemLayout.setOnTouchListener(new EditTextFocusTouchListener2(this,valuesEditText));
                                        if (need_sub) {
                                            //单位相对布局
                                            RelativeLayout rl = new RelativeLayout(this);
                                            rl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                            rl.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                            weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.FILL_PARENT,1f);
                                            linearLayout.addView(rl, weightParams);
                                            LinearLayout ll = new LinearLayout(this);
                                            ll.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                            weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                            rl.addView(ll, weightParams);
                                            TextView tv_unit = new TextView(this);
                                            tv_unit.setPadding(dip2px(this, 5), dip2px(this, 1),
                                                    dip2px(this, 1), dip2px(this, 1));
                                            tv_unit.setHint(R.string.danwei);
                                            tv_unit.setHintTextColor(getResources().getColor(R.color.black));
                                            String[] listDW = unit.split(",");
                                            List<FormItem> listItem = new ArrayList<>();
                                            if (listDW.length > 1) {
                                                for (String str_dw : listDW) {
                                                    FormItem one_item = new FormItem();
                                                    one_item.setName(str_dw);
                                                    listItem.add(one_item);
                                                }
                                            }
                                            rl.setTag(R.id.id_dialog, new CustomDialog(listItem, tv_unit, this, "请选择" + title + "单位", null, null, false, null));
                                            //设置点击事件
                                            rl.setOnClickListener(new DialogDismissClickListener(this));

                                            if (answer != null && answer.getUnit() != null && !"".equals(answer.getUnit())) {
                                                tv_unit.setText(answer.getUnit());
                                            }

                                            weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                            ll.addView(tv_unit, weightParams);
                                            // The unit TextView is tagged onto the value box, so
                                            // validation can ask for a unit when a value is
                                            // entered and serialization can write the chosen unit.
                                            valuesEditText.setTag(R.id.et_text_spiner_unit, tv_unit);
                                            // The field joins viewList only here and in the
                                            // fixed-unit branch below; with no unit at all it is
                                            // serialized through viewsByKey but skipped by
                                            // validation.
                                            viewList.add(valuesEditText);

                                        } else {
                                            if (!"".equals(unit)) {
                                                // 单位

                                                TextView tv_unit = new TextView(this);
                                                tv_unit.setText(unit);
                                                tv_unit.setTextSize(15f);
                                                tv_unit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                                tv_unit.setSingleLine(true);
                                                weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, 1f);
                                                weightParams.setMargins(dip2px(this, 1), 0, 0, 0);
                                                linearLayout.addView(tv_unit, weightParams);
                                                viewList.add(valuesEditText);
                                            }
                                        }

                                        // These three particular field ids get extra text
                                        // watchers; what each watcher does is defined in its own
                                        // class.
                                        if ("a0d633f4-2c3c-4f09-8def-cde170fd10fd".equals(id))
                                        {
                                            valuesEditText.addTextChangedListener(new RequiredFieldTextWatcher(this,valuesEditText));
                                        }
                                        else if ("4333cb64-e68c-41da-a34e-027880214d4f".equals(id))
                                        {
                                            valuesEditText.addTextChangedListener(new NonBlankTextWatcher2(this,valuesEditText));
                                        }
                                        else if("6f9b94ec-99df-4efe-939d-16f54f3e904d".equals(id))
                                        {
                                            valuesEditText.addTextChangedListener(new ChangeNotifyTextWatcher(this));
                                        }
                                        viewsByKey.put(id, valuesEditText);
                                    }
                                    else if (type.equals("radio") || type.equals("select") || type.equals("checkbox")) {
                                        try {
                                            // 选择项的显示控件
                                            TextView et_selectTheItem = new TextView(this);
                                            et_selectTheItem.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                            et_selectTheItem.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_text_color));
                                            et_selectTheItem.setHint("");
                                            et_selectTheItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                            et_selectTheItem.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 20), dip2px(this, 1));
                                            et_selectTheItem.setTextSize(15f);
                                            et_selectTheItem.setSingleLine(true);
                                            et_selectTheItem.setTag(R.id.tag_title, title);
                                            if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                                et_selectTheItem.setText(answer.getValue());
                                            }

                                            et_selectTheItem.setTag(R.id.et_text_is_required, isRequired);
                                            et_selectTheItem.setTag(R.id.tag_unit, unit);
                                            et_selectTheItem.setTag(R.id.tag_id, id);
                                            // The required flag is stored under both tag keys:
                                            // validation reads et_text_is_required, and the
                                            // question-level tag_required key is also set.
                                            et_selectTheItem.setTag(R.id.tag_required, isRequired);
                                            // The full option list is attached, presumably for the
                                            // picker to read, together with tag_spinner_title.
                                            et_selectTheItem.setTag(R.id.tag_spinner_select, currentQuestion.getOptions());
                                            et_selectTheItem.setTag(R.id.tag_spinner_title, title);
                                            viewsByKey.put(id, et_selectTheItem);
                                            viewList.add(et_selectTheItem);
                                            // 布局
                                            LinearLayout ll = new LinearLayout(this);
                                            ll.setOrientation(LinearLayout.HORIZONTAL);
                                            ll.setGravity(Gravity.CENTER_VERTICAL);
                                            ll.setPadding(dip2px(this, 15), dip2px(this, 19),
                                                    dip2px(this, 15), dip2px(this, 19));
                                            weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                            // Adds the label that createItemLayout left in
                                            // labelView without attaching it to the outer layout
                                            // for select types.
                                            ll.addView(labelView, weightParams);
                                            itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                            ll.addView(et_selectTheItem, itemParams);
                                            ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
                                            currentItemLayout.addView(ll, itemParams);
                                            // 初始化下拉菜单
                                            IdentityHashMap<FormItem, String> spinnerHash = new IdentityHashMap<>();
                                            if (currentQuestion.getOptions() != null && currentQuestion.getOptions().size() > 0) {
                                                List list_three = new ArrayList();
                                                list_three.addAll(currentQuestion.getOptions());
                                                for (int k = 0; k < list_three.size(); k++) {
                                                    // Every option with sub-fields gets a hidden
                                                    // sub-layout built by addSpinnerOptions;
                                                    // tag_spinner_isone "1" marks it as first level for
                                                    // the lighter background.
                                                    if (null != ((FormItem) list_three.get(k)).getSubFields() && ((FormItem) list_three.get(k)).getSubFields().size() > 0 && !"其他".equals(((FormItem) list_three.get(k)).getName())) {
                                                        spinnerHash.put((FormItem) list_three.get(k), "有");
                                                        currentItemLayout.setTag(R.id.tag_spinner_isone, "1");
                                                        addSpinnerOptions(itemContainer, currentItemLayout, (FormItem) list_three.get(k), previousAnswers);
                                                    } else {
                                                        if (!"其他".equals(((FormItem) list_three.get(k)).getName())) {
                                                            spinnerHash.put((FormItem) list_three.get(k), "无");
                                                        }
                                                    }
                                                }
                                            }

                                            et_selectTheItem.setOnTouchListener(new OptionPickerTouchListener(this,spinnerHash, type, et_selectTheItem));
                                        } catch (Exception ex) {
                                            Log.d("error", "CaseHistoryThreeInfoAddActivity----init" + ex.getMessage());
                                        }
                                    } else if (type.equals("drug")) {
                                        // 药物
                                        drugEditText = new EditText(this);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            drugEditText.setText(answer.getValue());
                                        }
                                        drugEditText.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 20), dip2px(this, 1));
                                        drugEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                        drugEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                        drugEditText.setFocusable(false);
                                        drugEditText.setTextSize(15f);
                                        drugEditText.setSingleLine(true);
                                        //设置点击事件
                                        CustomDialog customDialog = new CustomDialog(drugItems, null, this, title, null, drugEditText, false, previousAnswers);
                                        drugEditText.setTag(R.id.id_dialog, customDialog);
                                        drugEditText.setOnClickListener(new KeyboardDismissClickListener(this));
                                        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                                        currentItemLayout.setBackgroundResource(R.drawable.info_verification_my8);
                                        currentItemLayout.setGravity(Gravity.CENTER_VERTICAL);
                                        currentItemLayout.addView(drugEditText, itemParams);
                                        drugEditText.setTag(R.id.tag_title, title);
                                        viewsByKey.put(id, drugEditText);


                                    } else if (type.equals("text")) {
                                        EditText et_text = new EditText(this);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            et_text.setText(answer.getValue());
                                        }
                                        et_text.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                        et_text.setHint("");
                                        et_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                        et_text.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
                                        et_text.setTextSize(15f);
                                        et_text.setSingleLine(true);
                                        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                                        currentItemLayout.addView(et_text, itemParams);
                                        currentItemLayout.setOnTouchListener(new EditTextFocusTouchListener(this,et_text));
                                        et_text.setTag(R.id.tag_title, title);
                                        et_text.setTag(R.id.control_max, max);
                                        et_text.setTag(R.id.control_min, min);
                                        et_text.setTag(R.id.et_text_is_required, isRequired);
                                        viewList.add(et_text);
                                        viewsByKey.put(id, et_text);
                                    } else if (type.equals("areatext")) {
                                        EditText et_text = new EditText(this);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            et_text.setText(answer.getValue());
                                        }
                                        et_text.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                        et_text.setHint("");
                                        et_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                        et_text.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
                                        et_text.setMaxLines(3);
                                        et_text.setTextSize(15f);
                                        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                                        currentItemLayout.addView(et_text, itemParams);
                                        currentItemLayout.setOnTouchListener(new EditTextShowKeyboardTouchListener(this,et_text));
                                        et_text.setTag(R.id.tag_title, title);
                                        et_text.setTag(R.id.control_max, max);
                                        et_text.setTag(R.id.control_min, min);
                                        et_text.setTag(R.id.et_text_is_required, isRequired);
                                        viewsByKey.put(id, et_text);
                                        viewList.add(et_text);
                                    } else if (type.equals("date")) {
                                        addDateField(id, currentItemLayout, title, max, min, isRequired, viewList, viewsByKey, answer, null, false);
                                    } else if (type.equals("hospital")) {
                                        // 相关医院
                                        hospitalEditText = new EditText(this);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            hospitalEditText.setText(answer.getValue());
                                        }
                                        hospitalEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
                                        hospitalEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                        hospitalEditText.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 20), dip2px(this, 1));
                                        hospitalEditText.setFocusable(false);
                                        hospitalEditText.setTextSize(15f);
                                        hospitalEditText.setSingleLine(true);
                                        hospitalEditText.setEllipsize(TruncateAt.MIDDLE);
                                        hospitalEditText.clearFocus();
                                        //设置点击事件
                                        hospitalEditText.setOnClickListener(new OpenHospitalSearchClickListener(this));
                                        hospitalParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                                        currentItemLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8));
                                        currentItemLayout.setGravity(Gravity.CENTER_VERTICAL);
                                        currentItemLayout.setFocusable(true);
                                        currentItemLayout.setFocusableInTouchMode(true);
                                        currentItemLayout.addView(hospitalEditText, hospitalParams);
                                        hospitalEditText.setTag(R.id.tag_title, title);
                                        hospitalEditText.setTag(R.id.et_text_is_required, isRequired);
                                        viewList.add(hospitalEditText);
                                        viewsByKey.put(id, hospitalEditText);
                                    } else if (type.equals("photo")) {
                                        addPhotoSection(baseContainer, itemContainer);
                                        // 拍照按钮
                                        photoButtonRow = new LinearLayout(this);
                                        photoButtonRow.setGravity(Gravity.RIGHT);
                                        photoButtonRow.setOrientation(LinearLayout.HORIZONTAL);
                                        photoButtonRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                                        photoButtonRow.setVisibility(View.GONE);
                                        photoArea.setVisibility(View.VISIBLE);
                                        if (photoContainer != null) {
                                            photoContainer.setVisibility(View.VISIBLE);
                                        }
                                        photoButtonInner = new LinearLayout(this);
                                        photoButtonInner.setBackgroundResource(R.drawable.info_verification_mynext1);
                                        photoButtonInner.setGravity(Gravity.CENTER_VERTICAL);
                                        photoButtonInner.setOrientation(LinearLayout.HORIZONTAL);
                                        photoButtonInner.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

                                        photoLabel = new TextView(this);
                                        photoLabel.setText("拍照");
                                        photoLabel.setTextSize(15f);
                                        photoLabel.setTextColor(Color.GRAY);
                                        photoLabel.setPadding(dip2px(this, 15), dip2px(this, 0), dip2px(this, 0), dip2px(this, 0));
                                        photoParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                                        photoParams.setMargins(dip2px(this, 0), 10, 0, 0);
                                        photoButtonInner.addView(photoLabel);
                                        photoButtonRow.addView(photoButtonInner, photoParams);
                                        photoButtonRow.setOnClickListener(new InputModeToggleListener(this));
                                        baseContainer.addView(photoButtonRow);
                                    } else if (type.equals("auto1")) {
                                        TextView valuesEditText = new TextView(this);
                                        valuesEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        valuesEditText.setTag(R.id.tag_id, id);
                                        valuesEditText.setTag(R.id.tag_title, title);
                                        valuesEditText.setTag(R.id.tag_unit, unit);
                                        valuesEditText.setTag(R.id.tag_required, isRequired);
                                        valuesEditText.setTag(R.id.et_text_type, type);
                                        viewList.add(valuesEditText);
                                        viewsByKey.put(id, valuesEditText);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            valuesEditText.setText(answer.getValue());
                                        }
                                    } else if (type.equals("auto2")) {
                                        TextView valuesEditText = new TextView(this);
                                        valuesEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        valuesEditText.setTag(R.id.tag_id, id);
                                        valuesEditText.setTag(R.id.tag_title, title);
                                        valuesEditText.setTag(R.id.tag_unit, unit);
                                        valuesEditText.setTag(R.id.tag_required, isRequired);
                                        valuesEditText.setTag(R.id.et_text_type, type);
                                        viewList.add(valuesEditText);
                                        viewsByKey.put(id, valuesEditText);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            valuesEditText.setText(answer.getValue());
                                        }
                                    } else if (type.equals("auto3")) {

                                        TextView valuesEditText = new TextView(this);
                                        valuesEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        valuesEditText.setTag(R.id.tag_id, id);
                                        valuesEditText.setTag(R.id.tag_title, title);
                                        valuesEditText.setTag(R.id.tag_unit, unit);
                                        valuesEditText.setTag(R.id.et_text_type, type);
                                        valuesEditText.setTag(R.id.tag_required, isRequired);
                                        viewList.add(valuesEditText);
                                        viewsByKey.put(id, valuesEditText);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            valuesEditText.setText(answer.getValue());
                                        }
                                    } else if (type.equals("auto4")) {
                                        TextView valuesEditText = new TextView(this);
                                        valuesEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        valuesEditText.setTag(R.id.tag_id, id);
                                        valuesEditText.setTag(R.id.tag_title, title);
                                        valuesEditText.setTag(R.id.tag_unit, unit);
                                        valuesEditText.setTag(R.id.et_text_type, type);
                                        valuesEditText.setTag(R.id.tag_required, isRequired);
                                        viewList.add(valuesEditText);
                                        viewsByKey.put(id, valuesEditText);
                                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                                            valuesEditText.setText(answer.getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 字段添加完成后，显示已选中选项的子项
                    Iterator item = viewsByKey.entrySet().iterator();
                    while (item.hasNext()) {
                        Map.Entry entry = (Map.Entry) item.next();
                        View view = (View) entry.getValue();
                        String key = (String) entry.getKey();
                        String answerValue = null;
                        if (previousAnswers != null) {
                            FieldValue sssss = (FieldValue) previousAnswers.get(key);
                            if (sssss != null) {
                                answerValue = sssss.getValue();
                            }
                        }

                        // isInstance is also true for EditText, a TextView subclass, so every
                        // text-based field is checked here; layout-based fields are skipped.
                        if (subLayoutsByKey != null && subLayoutsByKey.size() > 0 && TextView.class.isInstance(view)) {
                            Iterator list = subLayoutsByKey.entrySet().iterator();
                            while (list.hasNext()) {
                                Map.Entry allLinearLayout = (Map.Entry) list.next();
                                View layout = (View) allLinearLayout.getValue();
                                String parendId = (String) allLinearLayout.getKey();

                                // A layout is shown when its option title equals the saved answer
                                // and its parent id equals this field's id, both compared without
                                // case. Only the first match is shown.
                                if (((String) layout.getTag(R.id.tag_title)).equalsIgnoreCase(answerValue) && key.equalsIgnoreCase(parendId)) {
                                    ((LinearLayout) layout).setVisibility(View.VISIBLE);
                                    // Marks that option's sub-field ids visible, so validation and
                                    // serialization include them again.
                                    setListStatus(layout, true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Only this branch sets the content view; questionnaire mode does it at the end of
            // initHealthQuestionnaire.
            setContentView(rootView);  //模板不为健康问卷时
        }
        // Runs after the views exist because it loads drugItems and sets up the title text and
        // buttons.
        initTitleBar();
        // 初始化监听
        registerListeners();
    }

    /**
     * Builds the hidden layout holding one option's sub-fields and calls itself for nested
     * selects, so options can nest to any depth. The layout is added to linearLayout, registered
     * in subLayoutsByKey and subItemMaps, and has its ids marked hidden. Its value views also go
     * into viewsByKey, so they are serialized whenever visibilityMap shows them.
     */
    private void addSpinnerOptions(LinearLayout itemContainer, LinearLayout linearLayout, FormItem formNew, HashMap currentTemplateItem) {
        if (formNew.getSubFields() != null && formNew.getSubFields().size() > 0) {
            itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayoutParent = new LinearLayout(this);
            // The tag_spinner_isone marker of the row this layout is added to chooses a
            // first-level or deeper background colour.
            if("1".equals(linearLayout.getTag(R.id.tag_spinner_isone)))
            {
                linearLayoutParent.setBackgroundColor(getResources().getColor(R.color.f5f5f5));
            }
            else
            {
                linearLayoutParent.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
            }
            linearLayoutParent.setOrientation(LinearLayout.VERTICAL);
            linearLayoutParent.setFocusable(true);
            linearLayoutParent.setFocusableInTouchMode(true);
            linearLayoutParent.setPadding(dip2px(this, 0), dip2px(this, 0),
                    dip2px(this, 0), dip2px(this, 0));
            linearLayoutParent.setTag(R.id.tag_parentid, formNew.getParentId());
            // The option name goes on the layout as tag_title; the pass at the end of onCreate
            // compares it with the saved answer to decide visibility.
            linearLayoutParent.setTag(R.id.tag_title, formNew.getName());
            linearLayoutParent.setTag(R.id.tag_id, formNew.getId());
            linearLayout.addView(linearLayoutParent, itemParams);
            // Starts hidden; it is shown only after the build pass matches a saved answer or a
            // listener selects its option.
            linearLayoutParent.setVisibility(View.GONE);
            subLayoutsByKey.put(formNew.getParentId(), linearLayoutParent);
            HashMap hashMapTempParent = new HashMap();
            FieldValue answer = null;
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < formNew.getSubFields().size(); i++) {
                currentQuestion = (FormField) formNew.getSubFields().get(i);
                if (currentQuestion != null) {
                    String id = currentQuestion.getId();
                    String title = currentQuestion.getTitle();
                    String type = currentQuestion.getType();
                    String unit = currentQuestion.getUnit();
                    String isRequired = currentQuestion.getRequired();//是否必填
                    String value = currentQuestion.getValue();
                    String parent_id = currentQuestion.getParentId();
                    String max = currentQuestion.getMax();
                    String min = currentQuestion.getMin();//最小值
                    // idList collects the sub-field ids for the id_list tag. Setting each one
                    // false in visibilityMap keeps hidden sub-fields out of validation and the
                    // XML.
                    idList.add(id);
                    visibilityMap.put(id, false);
                    if (currentTemplateItem != null) {
                        // Saved answers are looked up by sub-field id, the same map onCreate uses
                        // for top-level fields.
                        answer = (FieldValue) currentTemplateItem.get(id);
                    }
                    LinearLayout ll = new LinearLayout(this);
                    if (type != null && type.equals("areatext")) {
                        ll.setBackgroundResource(R.drawable.info_verification_my2);
                        ll.setGravity(Gravity.LEFT);
                    } else if (type.equalsIgnoreCase("select") || type.equalsIgnoreCase("checkbox") || type.equalsIgnoreCase("radio")) {

                    } else {
                        ll.setBackgroundResource(R.drawable.info_verification_my);
                        ll.setGravity(Gravity.CENTER_VERTICAL);
                    }
                    if (type.equals("select") || type.equals("radio") || type.equals("checkbox")) {
                        ll.setOrientation(LinearLayout.VERTICAL);
                    } else {
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        ll.setPadding(dip2px(this, 15), dip2px(this, 19),
                                dip2px(this, 15), dip2px(this, 19));
                    }
                    itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    itemParams.setMargins(0, 0, 0, 0);
                    linearLayoutParent.addView(ll, itemParams);

                    TextView labelView = new TextView(this);
                    labelView.setText(title + "：");
                    labelView.setTextSize(15f);
                    labelView.setMaxWidth(screenWidth / 2);
                    if (type.equals("label") || type.equals("data")) {
                        labelView.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_label_color));
                    }
                    //设置条目   左边文字
                    weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Select-type sub-fields put the label inside their own inner row, so it is
                    // not added to ll here.
                    if (!(type.equalsIgnoreCase("select") || type.equalsIgnoreCase("checkbox") || type.equalsIgnoreCase("radio"))) {
                        ll.addView(labelView, weightParams);
                    }

                    // 判断类型进行处理操作


                    if (type.equals("text") || type.equals("area")) {//文本编辑框
                        EditText et_text = new EditText(this);
                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                            et_text
                                    .setText(answer.getValue());
                        }
                        et_text.setTag(R.id.tag_id, id);
                        et_text.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        et_text.setHint("");
                        et_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        et_text.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
                        et_text.setTextSize(15f);
                        et_text.setSingleLine(true);

                        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

                        ll.addView(et_text, itemParams);
                        // Touching the row moves focus into the text box and, as the listener's
                        // name says, puts the cursor at the end.
                        ll.setOnTouchListener(new EditTextCursorEndTouchListenerB(this,et_text));
                        et_text.setTag(R.id.tag_title, title);
                        et_text.setTag(R.id.tag_required, isRequired);
                        viewsByKey.put(id, et_text);
                        // Sub-text views are registered in this sub-layout's own map as well as in
                        // viewsByKey, but they are not added to viewList.
                        hashMapTempParent.put(id, et_text);
                    } else if (type.equals("number") || type.equals("auto")) {

                        LinearLayout ll_left = new LinearLayout(this);
                        ll_left.setOrientation(LinearLayout.HORIZONTAL);
                        ll_left.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                        ll.setFocusable(true);
                        ll.setFocusableInTouchMode(true);
                        ll.addView(ll_left, itemParams);
                        EditText valuesEditText = new EditText(this);
                        valuesEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        valuesEditText.setHint("");
                        valuesEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        valuesEditText.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
                        valuesEditText.setSingleLine(true);
                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                            valuesEditText.setText(answer.getValue());
                        }
                        valuesEditText.setKeyListener(new DigitsKeyListener(false, true));
                        valuesEditText.setTextSize(15f);
                        weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, 4);
                        ll_left.addView(valuesEditText, weightParams);
                        valuesEditText.setTag(R.id.tag_id, id);
                        // Touching the row moves focus into the number box and, as the listener's
                        // name says, puts the cursor at the end.
                        ll.setOnTouchListener(new EditTextCursorEndTouchListener(this,valuesEditText));
                        if (unit != null && !unit.equals("")) {
                            //单位 textview
                            TextView tv_unit = new TextView(this);
                            tv_unit.setText(unit);
                            tv_unit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            tv_unit.setSingleLine(true);
                            tv_unit.setEllipsize(TruncateAt.END);
                            weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, 1f);
                            weightParams.setMargins(dip2px(this, 1), 0, 0, 0);
                            ll_left.addView(tv_unit, weightParams);
                        }
                        valuesEditText.setTag(R.id.tag_title, title);
                        valuesEditText.setTag(R.id.tag_unit, unit);
                        valuesEditText.setTag(R.id.tag_required, isRequired);
                        // As at top level, three particular sub-field ids get their own text
                        // watchers.
                        if ("a4a76e2d-0275-4e26-b38e-b6180886e5d3".equals(id))
                        {
                            valuesEditText.addTextChangedListener(new NonEmptyTextWatcher(this,valuesEditText));
                        }
                        else if ("17799bfc-713d-4748-8703-78de7c46c080".equals(id))
                        {
                            valuesEditText.addTextChangedListener(new NonBlankTextWatcher(this,valuesEditText));
                        }
                        else if ("a65b187c-7eb4-4d95-9c09-346077cf5479".equals(id))
                        {
                            valuesEditText.addTextChangedListener(new RecalculateTextWatcher(this));
                        }
                        // Number sub-fields go into viewsByKey only; they are serialized when
                        // visible but never reach the range checks, which read viewList.
                        viewsByKey.put(id, valuesEditText);

                    } else if (type.equals("select") || type.equals("checkbox") || type.equals("radio")) {
                        TextView et_selectTheItem = new TextView(this);
                        et_selectTheItem.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        et_selectTheItem.setTextColor(getResources().getColor(R.color.UserVerificationMyInfoActivity_text_color));
                        et_selectTheItem.setHint("");
                        et_selectTheItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        et_selectTheItem.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 20), dip2px(this, 1));
                        et_selectTheItem.setTextSize(15f);
                        et_selectTheItem.setSingleLine(true);
                        et_selectTheItem.setTag(R.id.tag_title, title);
                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                            et_selectTheItem.setText(answer.getValue());
                        }
                        et_selectTheItem.setTag(R.id.tag_id, id);
                        et_selectTheItem.setTag(R.id.tag_unit, unit);
                        et_selectTheItem.setTag(R.id.tag_required, isRequired);
                        et_selectTheItem.setTag(R.id.tag_spinner_select, currentQuestion.getOptions());
                        et_selectTheItem.setTag(R.id.tag_spinner_title, title);
                        viewsByKey.put(id, et_selectTheItem);
                        hashMapTempParent.put(id, et_selectTheItem);
                        viewList.add(et_selectTheItem);
                        // 布局
                        LinearLayout ll_selectTheItem = new LinearLayout(this);
                        ll_selectTheItem.setOrientation(LinearLayout.HORIZONTAL);
                        ll_selectTheItem.setPadding(dip2px(this, 15), dip2px(this, 19),
                                dip2px(this, 15), dip2px(this, 19));
                        weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        ll_selectTheItem.addView(labelView, weightParams);
                        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                        ll_selectTheItem.addView(et_selectTheItem, itemParams);

                        // The parent row's tag_spinner_isone marker chooses a first-level or
                        // deeper background for the inner row.
                        if("1".equals(linearLayout.getTag(R.id.tag_spinner_isone)))
                        {
                            ll_selectTheItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f5f5f5));
                        }
                        else
                        {
                            ll_selectTheItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f8f8f8));
                        }

                        ll.addView(ll_selectTheItem, itemParams);

                        // 初始化下拉菜单
                        IdentityHashMap<FormItem, String> spinnerHash = new IdentityHashMap<>();
                        if (currentQuestion.getOptions() != null && currentQuestion.getOptions().size() > 0) {
                            List list_three = new ArrayList();
                            list_three.addAll(currentQuestion.getOptions());
                            for (int k = 0; k < list_three.size(); k++) {
                                if (null != ((FormItem) list_three.get(k)).getSubFields() && ((FormItem) list_three.get(k)).getSubFields().size() > 0 && !"其他".equals(((FormItem) list_three.get(k)).getName())) {
                                    spinnerHash.put((FormItem) list_three.get(k), "有");
                                    // "2" marks any layout nested under this sub-field as deeper
                                    // than the first level, which picks the darker background.
                                    ll.setTag(R.id.tag_spinner_isone, "2");
                                    // Recursion: this nested option's own sub-fields become
                                    // another hidden layout inside ll.
                                    addSpinnerOptions(itemContainer, ll, (FormItem) list_three.get(k), currentTemplateItem);
                                } else {
                                    if (!"其他".equals(((FormItem) list_three.get(k)).getName())) {
                                        spinnerHash.put((FormItem) list_three.get(k), "无");
                                    }
                                }
                            }
                        }

                        et_selectTheItem.setOnTouchListener(new SpinnerTouchListener(this, spinnerHash, type, et_selectTheItem));
                    } else if (type.equals("date")) {
                        // Date sub-fields are also put in this sub-layout's own map.
                        addDateField(id, ll, title, max, min, isRequired, viewList, viewsByKey, answer, hashMapTempParent, false);
                    } else if (type.equals("hospital")) {
                        // 相关医院
                        hospitalEditText = new EditText(this);
                        if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                            hospitalEditText.setText(answer.getValue());
                        }
                        hospitalEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
                        hospitalEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        hospitalEditText.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 20), dip2px(this, 1));
                        hospitalEditText.setFocusable(false);
                        hospitalEditText.setTextSize(15f);
                        hospitalEditText.setSingleLine(true);
                        hospitalEditText.clearFocus();
                        //设置点击事件
                        hospitalEditText.setOnClickListener(new HospitalSearchClickListener(this));
                        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                        ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_verification_my8_f5f5f5));
                        ll.setGravity(Gravity.CENTER_VERTICAL);
                        ll.setFocusable(true);
                        ll.setFocusableInTouchMode(true);
                        ll.addView(hospitalEditText, itemParams);
                        // Touches on the whole row go to HospitalSearchTouchListener as well.
                        ll.setOnTouchListener(new HospitalSearchTouchListener(this));
                        hospitalEditText.setTag(R.id.tag_title, title);
                        hospitalEditText.setTag(R.id.tag_required, isRequired);
                        hospitalEditText.setTag(R.id.tag_id, id);
                        viewList.add(hospitalEditText);
                        viewsByKey.put(id, hospitalEditText);
                        hashMapTempParent.put(id, hospitalEditText);
                    }
                }
            }
            // Registers the sub-field id to view map for this layout.
            subItemMaps.put(linearLayoutParent, hashMapTempParent);
            linearLayoutParent.setTag(R.id.id_list, idList);
            // Goes through the same id_list tag that the build pass and listeners use later,
            // setting every sub-field id of this option hidden again.
            setListStatus(linearLayoutParent, false);
        }
    }

    //***************************************************************************广播监听器*********************************************************

    // 广播接收器
    BroadcastReceiver filterReceiver = new VerificationReceiver(this);

    /**
     * Both filterReceiver above and this handler hand off to their own classes. The save paths
     * post to this handler: message 2 after a local save and message 16 when there are no photos
     * to upload.
     */
    Handler handler = new AddActivityHandler(this);


    // 注册广播
    private void registerActionReceivers() {
        // Listens for two app-defined actions: one to show or hide fields and one for automatic
        // calculation.
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_verification_myInfo_isVisibility");
        filter.addAction("user_verification_zidongjisuan");//自动计算
        registerReceiver(filterReceiver, filter);
    }

    // 初始化TitleBar
    private void initTitleBar() {
        // Reloads the drug list from DataManager into the shared drugItems list used by drug
        // dialogs.
        drugItems.clear();
        List<String> itemRemovedList = new ArrayList();
        List alls = dataManager.getAll();
        for (int i = 0; i < alls.size(); i++) {
            String name = ((DrugInfo) alls.get(i)).getName();
            String id = ((DrugInfo) alls.get(i)).getId();
            FormItem drugItem = new FormItem();
            drugItem.setName(name);
            drugItem.setId(id);
            drugItems.add(drugItem);
        }

        try {
            titleText = (TextView) titleBar.findViewById(R.id.title_font);
            if (currentTemplate != null) {
                // No record being edited means an "添加" (add) title, otherwise "编辑" (edit), each
                // followed by the template name.
                if (currentRecord == null) {
                    titleText.setText("添加" + currentTemplate.getName());
                } else {
                    titleText.setText("编辑" + currentTemplate.getName());
                }

            }
            titleText.setVisibility(View.VISIBLE);
            // 返回按钮
            backButton = (Button) titleBar.findViewById(R.id.btn_back);
            View btn_home_back = titleBar
                    .findViewById(R.id.home_case_history_three_btn_back);
            btn_home_back.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backButton.setCompoundDrawables(drawable, null, null, null);
            backButton.setVisibility(View.VISIBLE);
            // “保存” 或 "下一题"切换按钮
            nextOrSaveButton = (Button) titleBar.findViewById(R.id.home_case_history_three_btn_refresh);
            nextOrSaveButton.setCompoundDrawables(null, null, null, null);
            nextOrSaveButton.setVisibility(View.VISIBLE);
            // The questionnaire starts on "下一题" (next question); other templates save in one step.
            if (currentTemplate.getName().equals("健康问卷")) {
                nextOrSaveButton.setText("下一题");
            } else {
                nextOrSaveButton.setText(R.string.baocun);
            }

            // At page 0 this resets the back button to its icon.
            updateBackButton();
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoAddActivity-init" + e.toString() + e.getLocalizedMessage());
        }
    }

    // 更改返回按钮状态
    private void updateBackButton() {
        // Only acts on the first page: it sets the back icon with no text, and for the
        // questionnaire sets the right button back to "next question".
        try {
            if (currentIndex == 0) {
                Drawable button = getResources().getDrawable(R.drawable.back);
                button.setBounds(0, 0, button.getMinimumWidth(), button.getMinimumHeight());
                backButton.setCompoundDrawables(button, null, null, null);
                backButton.setText("");
                backButton.setVisibility(View.VISIBLE);
                if (currentTemplate.getName().equals("健康问卷")) {

                    nextOrSaveButton.setText("下一题");
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "changeBtnBackStatus", e);
        }
    }

    // ********************************************************初始化拍照部分*****************************************************************************************
    private void addPhotoSection(LinearLayout baseContainer, LinearLayout itemContainer) {
        // 图片区域
        photoAreaParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Builds the photo strip, which starts hidden, with a black frame and the add-photo image,
        // and loads thumbnails of photos already on the record being edited.
        photoArea.setOrientation(LinearLayout.VERTICAL);
        photoArea.setVisibility(View.GONE);
        photoArea.setLayoutParams(photoAreaParams);
        // 图片容器
        photoContainer = new LinearLayout(this);
        photoContainer.setBackgroundResource(R.drawable.photo_ug_re);
        photoContainer.setPadding(dip2px(this, 8), 0, dip2px(this, 10),
                0);
        photoContainer.setGravity(Gravity.CENTER);
        photoAreaParams.setMargins(0, dip2px(this, 0), 0, dip2px(this, 0));
        photoArea.addView(photoContainer, photoAreaParams);
        photoFrame = new FrameLayout(this);
        photoFrame.setBackgroundColor(getResources().getColor(R.color.black));
        FrameLayout.LayoutParams photoFrameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        photoFrameParams.setMargins(dip2px(this, 10), dip2px(this, 1), dip2px(this, 15), dip2px(this, 1));
        photoContainer.addView(photoFrame, photoFrameParams);

        // 添加图片
        photoRowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addPhotoImage = new ImageView(this);
        // 加载已有记录的图片
        if (currentRecord != null && currentRecord.getImageUrls().size() > 0) {
            loadPhotoThumbnails(photoContainer);
            addPhotoImage.setBackgroundResource(R.drawable.imviewadd);
            //保存已有的图片
            serverPhotos.addAll(currentRecord.getImageUrls());
        } else {
            addPhotoImage.setBackgroundResource(R.drawable.photo_im_ug);
        }
        photoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        photoParams.setMargins(0, 10, 0, 0);
        photoContainer.addView(addPhotoImage, photoParams);
        // The photo area goes into itemContainer or into the outer container, depending on
        // photoInItemList.
        if (photoInItemList)
            itemContainer.addView(photoArea);
        else
            baseContainer.addView(photoArea);
    }

    /**
     * Adds one thumbnail with a delete button for every existing image URL. The button carries the
     * URL as its tag, and images load on the thread pool.
     */
    private void loadPhotoThumbnails(LinearLayout photoContainer) {
        int t = currentRecord.getImageUrls().size();
        for (String path : (List<String>) currentRecord.getImageUrls()) {
            View photoView = inflater.inflate(R.layout.activity_login, null);
            ImageButton removeButton = (ImageButton) photoView.findViewById(R.id.image_btn_del);
            removeButton.setTag(path);
            removeButton.setOnClickListener(new ServerPhotoRemoveClickListener(this, photoContainer));
            ImageView imageView = (ImageView) photoView.findViewById(R.id.photo);
            loadPhoto(path, imageView);
            photoContainer.addView(photoView);
        }
    }

    /**
     * Creates the outer row for one top-level field and leaves its label in the labelView field.
     * Whether that label is attached here depends on the type. Background, padding and orientation
     * also follow the type, and questionnaire rows drop the framed background.
     */
    private LinearLayout createItemLayout(String type, String unit, String title) {
        LinearLayout layout = new LinearLayout(this);
        if (type != null && type.equals("areatext")) {
            layout.setBackgroundResource(R.drawable.info_verification_my2);
            layout.setGravity(Gravity.LEFT);
        } else if (type.equals("select") || type.equals("radio") || type.equals("checkbox") || type.equals("data")) {
            layout.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            if(!currentTemplate.getName().equals("健康问卷"))
            {
                layout.setBackgroundResource(R.drawable.info_verification_my);
                layout.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        // Two-box and scientific fields lay out horizontally with smaller vertical padding (13dp
        // instead of 19dp).
        if ("edouble".equals(type) || "double".equals(type)) {
            //"edouble" 复数框
            //"double" 两个文本框的值
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(dip2px(this, 15), dip2px(this, 13),
                    dip2px(this, 15), dip2px(this, 13));
        } else if (type.equals("select") || type.equals("radio") || type.equals("checkbox") || type.equals("data")) {

            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(dip2px(this, 0), dip2px(this, 0), dip2px(this, 0),
                    dip2px(this, 0));
        } else {
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(dip2px(this, 15), dip2px(this, 19),
                    dip2px(this, 15), dip2px(this, 19));
        }
        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, 0, 0, 0);
        // 设置标签
        labelView = new TextView(this);
        labelView.setText(title + "：");
        labelView.setTextSize(15f);
        labelView.setMaxWidth(screenWidth / 2);
        // 判断类型进行处理操作
        if ("number".equals(type) || "auto".equals(type)) {
            //设置条目   左边文字
            weightParams = new LayoutParams(dip2px(this, 0), LayoutParams.WRAP_CONTENT, 1f);
            layout.addView(labelView, weightParams);
        } else if (type.equals("select") || type.equals("checkbox") || type.equals("radio") || type.equals("data")) {
            // Select-type labels are not added here; onCreate adds them to the inner row.
            // Questionnaire labels may use the full width.
            if (!currentTemplate.getName().equals("健康问卷")) {
            } else {
                labelView.setMaxWidth(screenWidth);
            }
        } else if (type.equals("data") || type.equals("label")) {
            labelView.setText(title);
            labelView.setMaxWidth(screenWidth);
            layout.addView(labelView, weightParams);
        } else {
            if(!currentTemplate.getName().equals("健康问卷"))
            {
                //设置条目   左边文字
                weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layout.addView(labelView, weightParams);
            }
        }
        return layout;
    }

    //***************************************************************初始化控件和监听*********************************************************************************

    private EditText createDateEditText(FieldValue answer, String id) {
        // Builds the read-only date box. Input type 0 and no focus keep the keyboard away, and
        // tapping opens a date CustomDialog that shares dateViews.
        EditText dataEditText = new EditText(this);
        try {
            if (answer != null && answer.getValue() != null && !"".equals(answer.getValue())) {
                dataEditText.setText(answer.getValue());
            }
            dataEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
            dataEditText.setFocusable(false);
            dataEditText.setTextSize(15f);
            dataEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            dataEditText.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
            dataEditText.setInputType(0);
            dataEditText.setTag(R.id.et_tag_id, id);
            // The id goes onto currentItemLayout, the top-level row built last in onCreate; that
            // is also the case when the date belongs to a sub-field.
            currentItemLayout.setTag(R.id.et_tag_id, id);// 将id放到父Layout上
            dataEditText.setTag(R.id.id_dialog, new CustomDialog(dataEditText, null, "日期", this, 1, dateText, dateViews));
            dataEditText.setOnClickListener(new TagSelectClickListener(this));
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "getDateText", e);
        }
        return dataEditText;
    }

    /**
     * Adds a date box to ll and registers it in viewList, viewsByKey, dateViews and the optional
     * sub-layout map. When isShowCurrentTime is set, getCurrentTime fills today's date in place of
     * any saved answer.
     */
    private void addDateField(String id, LinearLayout ll, String title, String max, String min, String isRequired, List viewList, HashMap viewsByKey, FieldValue answer, HashMap hashMapTempParent, boolean isShowCurrentTime) {
        // 日期输入框
        EditText et_date = createDateEditText(answer, id);
        itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (isShowCurrentTime) {
            et_date.setText(getCurrentTime());
        }
        ll.addView(et_date, itemParams);
        // Touches on the whole row are handled by TagSelectTouchListener as well.
        ll.setOnTouchListener(new TagSelectTouchListener(this));
        et_date.setTag(R.id.tag_title, title);
        et_date.setTag(R.id.control_max, max);
        et_date.setTag(R.id.control_min, min);
        et_date.setTag(R.id.et_text_is_required, isRequired);
        viewList.add(et_date);
        viewsByKey.put(id, et_date);
        if (null != hashMapTempParent) {
            hashMapTempParent.put(id, et_date);
        }
        dateViews.add(et_date);
    }

    // 设置监听器
    private void registerListeners() {
        // Wires the title buttons to onClick and puts a photo source chooser on the add image. The
        // two choices carry method names as strings, so makePhoto and showMakePhoto can be reached
        // only through those exact names.
        try {
            if (null != backButton)
                backButton.setOnClickListener(this);
            if (null != nextOrSaveButton)
                nextOrSaveButton.setOnClickListener(this);

            List itemNames = new ArrayList<>();
            itemNames.add("拍照");
            itemNames.add("相册");
            ClickTarget photo = new ClickTarget();
            ClickTarget photography = new ClickTarget();
            photo.methodName = "makePhoto";
            photography.methodName = "showMakePhoto";
            HashMap selectorTarget = new HashMap();
            selectorTarget.put("拍照", photo);
            selectorTarget.put("相册", photography);
            CustomDialog photoDialog = new CustomDialog(itemNames, this, "选择图片", selectorTarget, 1, this);
            // addPhotoImage exists only when the template has a photo field, so both uses are
            // guarded.
            if (addPhotoImage != null)
                addPhotoImage.setTag(R.id.id_dialog, photoDialog);
            photoClickListener = new TagCaptureClickListener(this);
            if (addPhotoImage != null)
                addPhotoImage.setOnClickListener(photoClickListener);
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoAddActivity---registerListener" + e.toString() + e.getLocalizedMessage());
        }
    }

    // 拍照
    public void makePhoto() {
        // Makes sure /YST exists, names the shot after the current milliseconds and asks the
        // camera to write there; the result comes back with request code 1.
        createPhotoDir();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Date date = new Date();
        setCaseId(date.getTime() + "");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/YST/" + getCaseId() + ".jpg")));
        startActivityForResult(intent, 1);
        CommonUtils.skipActivity(this);
    }

    // 从相册选择
    public void showMakePhoto() {
        // Opens an image picker; the picked URI comes back with request code 2 and goes to the
        // crop step.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 2);
        CommonUtils.skipActivity(this);
    }

    /**
     * Handles every result this screen starts. Code 99 returns a hospital name and 8 returns drug
     * text. Code 1 is a camera shot, which is cropped. Code 2 is a gallery pick, which gets a new
     * path and is cropped. Code 3 is the cropped bitmap, which is shown, kept for upload and
     * written to disk if needed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //设置EditText 中的返回值。
            if (resultCode == RESULT_OK) {
                if (requestCode == 99) {
                    String name = data.getStringExtra("name");
                    hospitalEditText.setText(name);
                } else if (requestCode == 8) {
                    drugEditText.setText(data.getStringExtra("add"));
                }
            }
            // 添加图片
            if (resultCode != Activity.RESULT_CANCELED) {
                if (requestCode == 1) {
                    // Rebuilds the same path that makePhoto gave the camera, using caseId from
                    // that call.
                    File file = new File(Environment.getExternalStorageDirectory() + "/YST/" + getCaseId() + ".jpg");
                    photoPath = file.getAbsolutePath();
                    photoPaths.add(file.getAbsolutePath());
                    cropPhoto(Uri.fromFile(file));
                }
                if (data != null) {
                    if (requestCode == 2) {
                        // 相册图片也各有一个路径作键，不与其他图片共用
                        setCaseId(new Date().getTime() + "");
                        photoPath = new File(Environment.getExternalStorageDirectory() + "/YST/" + getCaseId() + ".jpg").getAbsolutePath();
                        cropPhoto(data.getData());// 裁剪图片
                    }
                    if (requestCode == 3) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The cropper returns the bitmap under "data" because cropPhoto asks
                            // for return-data.
                            Bitmap photo = extras.getParcelable("data");
                            photoBytes = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 75, photoBytes);
                            photoContainer.setGravity(Gravity.CENTER_VERTICAL);
                            View photoView = inflater.inflate(R.layout.activity_login, null);
                            ImageView imageView = (ImageView) photoView.findViewById(R.id.photo);
                            ByteArrayBody body = new ByteArrayBody(photoBytes
                                    .toByteArray(), "jpg");
                            // Keyed by photoPath, so PhotoRemoveClickListener2 can remove the same
                            // entry through the delete button's tag.
                            photoBodies.put(photoPath, body); //把图片放到集合中
                            ImageButton imgBtn =
                                    (ImageButton) photoView.findViewById(R.id.image_btn_del);
                            imgBtn.setTag(R.id.photo_image_key, photoPath);
                            imgBtn.setOnClickListener(new PhotoRemoveClickListener2(this));
                            imageView.setImageBitmap(photo);
                            addPhotoImage.setBackgroundResource(R.drawable.imviewadd);
                            // Index 0 puts the newest thumbnail first, ahead of older ones and the
                            // add image.
                            photoContainer.addView(photoView, 0);
                            // A camera shot already has its path in photoPaths. A gallery pick
                            // does not, so the cropped bytes are written to its path and the path
                            // is added, letting a local save list it as an <img>.
                            if (!photoPaths.contains(photoPath)) {
                                // 相册图片没有拍照的文件：存下裁剪后的图片，离线保存时由同步服务上传
                                createPhotoDir();
                                FileOutputStream out = new FileOutputStream(photoPath);
                                out.write(photoBytes.toByteArray());
                                out.close();
                                photoPaths.add(photoPath);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoAddActivity===onActivityResult" + e.toString());
        }
    }

    /**
     * Starts the system crop Intent at a 1:1 aspect hint with an output size chosen from the
     * screen width. Widths up to 480 give 96x139 and 481 to 640 give 129x185. Exactly 720 gives
     * 130x185 and exactly 1080 gives 217x310; other widths set no output size. The result comes
     * back with request code 3.
     */
    public void cropPhoto(Uri uri) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int nowwidth = dm.widthPixels;
        int nowheight = dm.heightPixels;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        if (nowwidth <= 480) {
            intent.putExtra("outputX", 96);
            intent.putExtra("outputY", 139);
        }
        if (nowwidth <= 640 && nowwidth > 480) {
            intent.putExtra("outputX", 129);
            intent.putExtra("outputY", 185);
        }
        if (nowwidth == 720) {
            intent.putExtra("outputX", 130);
            intent.putExtra("outputY", 185);
        }
        if (nowwidth == 1080 && nowwidth > 720) {
            intent.putExtra("outputX", 217);
            intent.putExtra("outputY", 310);
        }

        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
        CommonUtils.skipActivity(this);
    }

    /**
     * Back: the questionnaire steps one page back and, before the first page, leaves or asks to
     * confirm; other templates scan viewList for any input and confirm before leaving when some is
     * found. Save: the questionnaire checks the current page and steps forward; other templates
     * disable the button and run validation.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // 返回上个页面
                case R.id.btn_back:
                    scrollViewToTop();
                    if(currentTemplate.getName().equals("健康问卷"))
                    {
                        currentIndex--;
                        nextOrSaveButton.setText("下一题");
                        // Still on a page: when back on page 0 the button returns to its icon, and
                        // the page is switched.
                        if (currentIndex >= 0) {
                            // 第一个条目
                            if (currentIndex == 0) {
                                Drawable button = getResources().getDrawable(R.drawable.back);
                                button.setBounds(0, 0, button.getMinimumWidth(), button.getMinimumHeight());
                                backButton.setCompoundDrawables(button, null, null, null);
                                backButton.setText("");
                                backButton.setVisibility(View.VISIBLE);
                            }
                            // 切换页面的显示
                            showCurrentPage();
                        } else if (currentIndex < 0) {
                            //小于零
                            boolean isBack = false;
                            // Stepping back past page 0 asks for confirmation when more than one
                            // answer is registered, and the index is reset to 0 in case the dialog
                            // is dismissed.
                            if (viewsByKey != null && viewsByKey.size() > 1)
                            {
                                isBack = true;
                            }
                            finishOrConfirm(isBack);
                            currentIndex = 0;
                        }
                    }
                    else
                    {

                        int count = viewList.size();
                        boolean change = false;
                        for (int i = 0; i < count; i++) {
                            // EditText is checked before TextView because every EditText also
                            // passes the TextView check.
                            if (EditText.class.isInstance(viewList.get(i))) {
                                EditText editText = (EditText) viewList.get(i);
                                if (null != editText.getText().toString() && !"".equals(editText.getText().toString())) {
                                    change = true;
                                    break;
                                }
                            } else if (TextView.class.isInstance(viewList.get(i))) {
                                TextView text_view = (TextView) viewList.get(i);
                                if (null != text_view.getText().toString() && !"".equals(text_view.getText().toString())) {
                                    change = true;
                                    break;
                                }
                            } else if (LinearLayout.class.isInstance(viewList.get(i))) {
                                LinearLayout ll = (LinearLayout) viewList.get(i);
                                View parent = (View) ll.getParent();
                                String type = (String) ll.getTag(R.id.et_text_type);

                                if ("edouble".equals(type))// 复数框
                                {
                                    // The integer box sits outside liDouble1, so it is found from
                                    // the parent row.
                                    EditText firstValuesEditText = (EditText) parent.findViewById(R.id.et_text_first_value);
                                    if (null != firstValuesEditText.getText().toString() && !"".equals(firstValuesEditText.getText().toString())) {
                                        change = true;
                                        break;
                                    }
                                    EditText secondValuesEditText = (EditText) ll.findViewById(R.id.et_text_ge_second_value);
                                    if (null != secondValuesEditText.getText().toString() && !"".equals(secondValuesEditText.getText().toString())) {
                                        change = true;
                                        break;
                                    }
                                    EditText thridValuesEditText = (EditText) ll.findViewById(R.id.et_text_zs_thrid_value);
                                    if (null != thridValuesEditText.getText().toString() && !"".equals(thridValuesEditText.getText().toString())) {
                                        change = true;
                                        break;
                                    }
                                } else if ("double".equals(type)) {
                                    // IDs 1 and 2 are the two boxes of this double row.
                                    EditText one = (EditText) ll.findViewById(1);
                                    if (null != one.getText().toString() && !"".equals(one.getText().toString())) {
                                        change = true;
                                        break;
                                    }
                                    EditText second = (EditText) ll.findViewById(2);
                                    if (null != second.getText().toString() && !"".equals(second.getText().toString())) {
                                        change = true;
                                        break;
                                    }
                                }

                            }
                        }
                        finishOrConfirm(change);

                    }
                    break;
                // 保存数据
                case R.id.home_case_history_three_btn_refresh:
                    scrollViewToTop();
                    if (currentTemplate.getName().equals("健康问卷")) {
                        // The current page's FormField comes from the field_entity_obj tag. A
                        // required question can move on only once an option for it is registered
                        // in viewsByKey.
                        View linearLayout_one = itemContainer.getChildAt(currentIndex);
                        FormField field_entity = (FormField) linearLayout_one.getTag(R.id.field_entity_obj);
                        if (null != field_entity && "true".equals(field_entity.getRequired())) {
                            if (viewsByKey.get(field_entity.getId()) == null) {
                                CommonUtils.showToast(this, "请选择" + field_entity.getTitle());
                                break;
                            }
                        }
                        currentIndex++;
                        // Moving to a page within range shows "上一题" (previous question) on the
                        // back button; reaching the last page turns the right button into save.
                        // Going past the last page runs the save.
                        if (currentIndex < itemContainer.getChildCount()) {
                            backButton.setCompoundDrawables(null, null, null, null);
                            backButton.setText("上一题");
                            backButton.setVisibility(View.VISIBLE);
                            showCurrentPage();
                            if (currentIndex == itemContainer.getChildCount() - 1) {
                                nextOrSaveButton.setText(R.string.baocun);
                            }
                        } else {
                            collectAndValidateData();
                        }
                    } else {
                        // The button is disabled before validation so a second tap cannot start
                        // another save; each failing check turns it back on.
                        setAddButtonEnabled(false);
                        collectAndValidateData();
                    }
                    break;
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoAddActivity  ----  onClick " + e.toString());
        }
    }

    private void scrollViewToTop() {
        try {
            if (null != scrollView) {
                scrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "scrollViewToTop", e);
        }
    }

    /**
     * With unsaved input, a confirm dialog calls caseHistoryThreeInfoAddActivityFinish by method
     * name on OK. Without it, the screen closes at once with result code 100 and clears
     * addPageOpen.
     */
    void finishOrConfirm(boolean isBack) {
        try {
            if (isBack) {
                CustomDialog confirmDialog = new CustomDialog("信息尚未保存，确定要返回吗？", this, "提示", 0, this, "caseHistoryThreeInfoAddActivityFinish", null, null, null);
                confirmDialog.showDialog();
            } else {
                setResult(100, new Intent());
                finish();
                CommonUtils.exitActivity(this);
                BaseActivity.addPageOpen = false;
            }
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "judgeActivityIsBack", e);
        }
    }

    /**
     * Shows only the child at currentIndex and hides every other child of itemContainer.
     */
    private void showCurrentPage() {
        try {
            if (itemContainer != null) {
                int count = itemContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (currentIndex == i) {
                        itemContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        itemContainer.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "changePageShowAndGone", e);
        }
    }

    /**
     * Looks the save button up by ID on each call, so it works whether or not the title bar has
     * been set up.
     */
    void setAddButtonEnabled(boolean flag) {
        try {
            View addButton = this.findViewById(R.id.home_case_history_three_btn_refresh);
            addButton.setEnabled(flag);
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "setAddBtnEnabled", e);
        }
    }

    //************************************************************结束当前页面方法******************************************************************

    public void caseHistoryThreeInfoAddActivityFinish() {
        // Reached by name from the confirm dialog; it closes the screen without a result code and
        // clears the shared addPageOpen flag.
        finish();
        CommonUtils.exitActivity(this);
        addPageOpen = false;
    }

    // 设置子项的显示状态
    void setListStatus(View view, boolean status) {
        // Sets every id in the view's id_list tag to the given visibility; a view without that tag
        // changes nothing.
        try {
            List<String> idList = (List<String>) view.getTag(R.id.id_list);
            if (idList != null) {
                for (String id : idList) {
                    visibilityMap.put(id, status);
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "changeHashMapStatus", e);
        }
    }

    // ******************************************************自动计算***********************************************************************

    /**
     * @param textViews            自动计算的TextView控件集合
     * @param autoCountTextView    自动计算结果的TextView控件
     * @param androidAutoCountType 自动计算的类型
     */
    private void computeAutoValue(List textViews, TextView autoCountTextView, String androidAutoCountType) {
        // Receives the whole viewList, copies it and drops the last element, then computes an
        // integer result and writes it into the auto view. auto1 is a plain sum, auto2 the average
        // described below, auto3 the first five values over 5, and auto4 the sum over the count.
        int result = 0;
        List list = new ArrayList();
        list.addAll(textViews);
        list.remove(textViews.size() - 1);
        //第一种计算方式
        if ("auto1".equals(androidAutoCountType)) {
            result = sumAutoValues(list);
        } else if ("auto2".equals(androidAutoCountType)) { //加权平均值
            // 收集变量
            int[] zhibiao = new int[6];
            int zhi_5_6;

            int len = zhibiao.length;
            int d = list.size();
            for (int i = 0; i < len; i++) {
                if (i < d) {
                    View view = (View) list.get(i);
                    zhibiao[i] = getNumericValue(view);
                }
            }
            zhi_5_6 = (zhibiao[4] + zhibiao[5]) / 2;
            result = (zhi_5_6 + (zhibiao[0] + zhibiao[1] + zhibiao[2] + zhibiao[3] + zhi_5_6)) / 5;
        } else if ("auto3".equals(androidAutoCountType)) {
            // 平均值
            int sum = 0;
            int vlLen = list.size();
            // Always divides by 5 even when fewer than five views exist. For example 1, 2, 3, 4, 5
            // gives 15 / 5 = 3, while only 1 and 2 give 3 / 5 = 0.
            for (int i = 0; i < 5; i++) {
                if (i < vlLen) {
                    View view = (View) list.get(i);
                    sum += getNumericValue(view);
                }
            }
            result = sum / 5;
        } else if ("auto4".equals(androidAutoCountType)) {
            // 之和的平均值
            result = sumAutoValues(list) / list.size();
        }
        autoCountTextView.setText(result + "");
    }

    /**
     * Adds the integer value of every view without a type tag; a typed view is skipped only when
     * its type is auto1.
     */
    private int sumAutoValues(List vs) {
        int result = 0;
        Iterator itera = vs.iterator();
        while (itera.hasNext()) {
            View entry = (View) itera.next();
            if (null == entry.getTag(R.id.et_text_type)) {
                result += getNumericValue(entry);
            } else if (null != entry.getTag(R.id.et_text_type)) {
                String type = (String) entry.getTag(R.id.et_text_type);
                if (!"auto1".equals(type) && !"auto1".equals(type) && !"auto1".equals(type) && !"auto1".equals(type)) {
                    result += getNumericValue(entry);
                }
            }

        }
        return result;

    }

    /**
     * Parses the text as an int, so empty text gives 0 and text such as "3.5" throws, is logged
     * and also gives 0.
     */
    private int getNumericValue(View view) {
        int result = 0;
        if (TextView.class.isInstance(view)) {
            TextView temp = (TextView) view;
            try {
                if (temp.getText() != null && !"".equals(temp.getText().toString()))
                    result = Integer.parseInt(temp.getText().toString());
            } catch (Exception e) {
                CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "setTextValue", e);
            }
        } else if (EditText.class.isInstance(view)) {
            EditText temp = (EditText) view;
            try {
                if (temp.getText() != null && !"".equals(temp.getText().toString()))
                    result = Integer.parseInt(temp.getText().toString());
            } catch (Exception e) {
                CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "setTextValue", e);
            }
        }
        return result;
    }

    //******************************************************************************************************

    private void appendOtherField(View view, FieldValue fieldValue, List list) {
        // Writes the extra "other" answer stored on a view's other_data_obj tag as its own <field>
        // element before the view's own field. Nothing happens when the tag is absent.
        if (null != view.getTag(R.id.other_data_obj)) {
            OptionData otheField = (OptionData) view.getTag(R.id.other_data_obj);
            xmlBuilder.append("<field ");
            xmlBuilder.append("id=\"" + escapeXml(otheField.id) + "\"");
            xmlBuilder.append(" title=\"" + escapeXml(otheField.title) + "\"");
            if (otheField.unit == null) {
                xmlBuilder.append(" unit=\"\">");
            } else {
                xmlBuilder.append(" unit=\"" + escapeXml(otheField.unit) + "\">");
            }
            fieldValue.setFieldId(otheField.id);
            fieldValue.setName(otheField.title);
            fieldValue.setUnit(otheField.unit);
            fieldValue.setValue(otheField.value);
            xmlBuilder.append(escapeXml(otheField.value) + "</field>");
            list.add(fieldValue);
        }
    }

    /**
     * Escapes the five XML special characters, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     * String.valueOf turns null into the text "null".
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * First pass over viewList: required values, a chosen unit when a value is typed, and min/max
     * ranges. A failed required or unit check shows a toast, turns the save button back on and
     * returns. Values out of range are only collected into a message. Second pass over viewsByKey:
     * writes one <field> per visible value and then builds the upload and record objects.
     */
    private void collectAndValidateData() {
        List mlist = viewList;
        HashMap itemdatas = viewsByKey;
        // "您的" ("Your") starts the warning; each out-of-range title is appended followed by a
        // comma.
        StringBuilder morethanMaxValues = new StringBuilder("您的");
        Boolean isMoreValue = false;
        if (mlist != null && mlist.size() > 0) {
            for (int i = 0, listLen = mlist.size(); i < listLen; i++) {
                String type = "";
                View view = (View) mlist.get(i);
                double number = 0;
                // 为true时才校验最小值
                boolean isDataViewValid = true;
                //如果不是显示的值，那么就不进行相关的规则校验了
                if (view.getTag(R.id.tag_id) != null && !"".equals(view.getTag(R.id.tag_id))) {
                    String field_id =
                            (String) view.getTag(R.id.tag_id);
                    if (visibilityMap != null && visibilityMap.get(field_id) != null &&
                            !(Boolean) visibilityMap.get(field_id)) {
                        continue;
                    }
                }
                String max = "", min = "";
                String title = "";
                if (EditText.class.isInstance(view)) { //判断类型
                    EditText editText = (EditText) view;
                    type = (String) editText.getTag(R.id.et_text_type);
                    max = (String) editText.getTag(R.id.control_max);
                    min = (String) editText.getTag(R.id.control_min);
                    String unit = (String) editText.getTag(R.id.tag_unit);
                    title = (String) editText.getTag(R.id.tag_title);
                    String required = (String) editText.getTag(R.id.et_text_is_required);
                    //验证是否是必填
                    if (checkRequired && "True".equalsIgnoreCase(required)) {
                        if (null == editText.getText().toString() ||
                                "".equals(editText.getText().toString())) {
                            CommonUtils.showToast(this, "请输入" + editText.getTag(R.id.tag_title));
                            setAddButtonEnabled(true);
                            return;
                        }
                        if (unit != null && !"".equals(unit)) {
                        }
                    }
                    // A value typed into a multi-unit field needs a chosen unit as well, or saving
                    // stops with a "choose unit" toast.
                    if (null != editText.getTag(R.id.et_text_spiner_unit)) {
                        try {
                            if (null != editText.getText().toString() && !"".equals(editText.getText().toString())) {
                                TextView unit1 = (TextView) editText.getTag(R.id.et_text_spiner_unit);
                                if (null != unit1) {
                                    if (null == unit1.getText().toString() || "".equals(unit1.getText().toString())) {
                                        CommonUtils.showToast(this, "请选择" + editText.getTag(R.id.tag_title) + "的单位");
                                        setAddButtonEnabled(true);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "AddData", ex);
                        }
                    }
                    // An empty number box becomes -1, the value the range checks below leave
                    // alone, so an empty optional field passes.
                    if (type != null && "number".equals(type)) {
                        if (null != editText.getText().toString() && !"".equals(editText.getText().toString())) {
                            number = Double.parseDouble(editText.getText().toString());
                        } else {
                            number = -1;
                        }
                    }
                } else if (TextView.class.isInstance(view)) {
                    TextView textView = (TextView) view;
                    String required = (String) textView.getTag(R.id.et_text_is_required);
                    if (textView.getTag(R.id.et_text_type) != null) {
                        type = (String) textView.getTag(R.id.et_text_type);
                        // Computed fields are filled here, during the pass, from the values typed
                        // so far, and then skip every other check.
                        if ("auto1".equals(type) || "auto2".equals(type) ||
                                "auto3".equals(type) || "auto4".equals(type)) {
                            computeAutoValue(mlist, textView, type);
                            continue;
                        }
                    }
                    // Select, hospital and computed-style TextViews are checked only for being
                    // non-empty.
                    if (checkRequired && "True".equalsIgnoreCase(required)) {
                        if (null == textView.getText()) {
                            CommonUtils.showToast(this, "请输入" + textView.getTag(R.id.tag_title));
                            setAddButtonEnabled(true);
                            return;
                        }
                        if (null == textView.getText().toString() ||
                                "".equals(textView.getText().toString())) {
                            CommonUtils.showToast(this, "请输入" + textView.getTag(R.id.tag_title));
                            setAddButtonEnabled(true);
                            return;
                        }
                    }
                } else if (LinearLayout.class.isInstance(view)) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    max = (String) linearLayout.getTag(R.id.control_max);
                    min = (String) linearLayout.getTag(R.id.control_min);
                    type = (String) linearLayout.getTag(R.id.et_text_type);
                    title = (String) linearLayout.getTag(R.id.tag_title);
                    String required =
                            (String) linearLayout.getTag(R.id.et_text_is_required);
                    View parent = (View) linearLayout.getParent();
                    // 复数框的
                    if ("edouble".equals(type)) {
                        EditText firstEditText = (EditText) parent.findViewById(R.id.et_text_first_value);
                        EditText secondEditText =
                                (EditText) linearLayout.findViewById(R.id.et_text_ge_second_value);
                        EditText lastEditText =
                                (EditText) linearLayout.findViewById(R.id.et_text_zs_thrid_value);
                        if (checkRequired && "True".equalsIgnoreCase(required)) {
                            if (null == firstEditText.getText() ||
                                    "".equals(firstEditText.getText().toString())) {
                                CommonUtils.showToast(this, "请输入" + linearLayout.getTag(R.id.tag_title));
                                setAddButtonEnabled(true);
                                return;
                            }
                            if (null == secondEditText.getText() ||
                                    "".equals(secondEditText.getText().toString())) {
                                CommonUtils.showToast(this, "请输入" + linearLayout.getTag(R.id.tag_title));
                                setAddButtonEnabled(true);
                                return;
                            }
                            if (null == lastEditText.getText() || "".equals(lastEditText.getText().toString())) {
                                CommonUtils.showToast(this, "请输入" + linearLayout.getTag(R.id.tag_title));
                                setAddButtonEnabled(true);
                                return;
                            }

                            String zhi1 = firstEditText.getText().toString() + "." +
                                    secondEditText.getText().toString();
                            Double xiaoshu = 0.0, zhishu = 0.0;
                            try {
                                xiaoshu = Double.parseDouble(zhi1);
                                zhishu = Double.parseDouble(lastEditText.getText().toString());
                            } catch (Exception ex) {
                                Log.d("error", "CaseHistoryThreeInfoAddActivity---addData" + ex.getMessage());
                            }
                            number = xiaoshu * Math.pow(10, zhishu);

                        } else {
                            number = 0;
                        }
                        if (null != firstEditText.getText() &&
                                null != firstEditText.getText().toString() &&
                                !"".equals(firstEditText.getText().toString())) {

                            try {
                                // In the multi-unit case the tag holds the picker TextView; with a
                                // fixed unit it holds a String, the cast throws and the catch only
                                // logs.
                                TextView unit = (TextView) linearLayout.getTag(R.id.tag_unit);
                                if (null != unit) {
                                    if (null == unit.getText().toString() ||
                                            "".equals(unit.getText().toString())) {
                                        CommonUtils.showToast(this, "请选择" + title + "单位");
                                        setAddButtonEnabled(true);
                                        return;
                                    }
                                }
                            } catch (Exception ex) {
                                Log.d("error", "CaseHistoryThreeInfoAddActivity---AddData"+ex.getMessage());
                            }
                        }

                    } else if ("double".equals(type)) {
                        // Each of the two boxes is checked against its own max and min tags. For
                        // example, with max "140" a first value of 150 adds its option title to
                        // the warning.
                        if (checkRequired) {
                            EditText firstEditText = (EditText) linearLayout.findViewById(1);
                            EditText secondEditText = (EditText) linearLayout.findViewById(2);
                            if ("True".equalsIgnoreCase(required)) {
                                if (null == firstEditText.getText() ||
                                        "".equals(firstEditText.getText().toString())) {
                                    CommonUtils.showToast(this, "请输入" + firstEditText.getTag(R.id.tag_title));
                                    setAddButtonEnabled(true);
                                    return;
                                }
                                if (null == secondEditText.getText() ||
                                        "".equals(secondEditText.getText().toString())) {
                                    CommonUtils.showToast(this, "请输入" + secondEditText.getTag(R.id.tag_title));
                                    setAddButtonEnabled(true);
                                    return;
                                }
                                List<EditText> editTextList = new ArrayList();
                                editTextList.add(firstEditText);
                                editTextList.add(secondEditText);
                                for (int t = 0, len = editTextList.size(); t < len; t++) {
                                    EditText editTextBase = editTextList.get(t);
                                    title = (String) editTextBase.getTag(R.id.tag_title);
                                    if (null != editTextBase &&
                                            null != editTextBase.getText().toString() &&
                                            !"".equals(editTextBase.getText().toString())) {
                                        number = Double.parseDouble(editTextBase.getText().toString());
                                        isDataViewValid = true;
                                        String itemMax = (String) editTextBase.getTag(R.id.control_max);
                                        String itemMin = (String) editTextBase.getTag(R.id.control_min);
                                        if (null != itemMax && !"".equals(itemMax)) {
                                            Double maxValue = Double.parseDouble(itemMax);
                                            if (number != -1 && number > maxValue) {
                                                isDataViewValid = false;
                                                isMoreValue = true;
                                                morethanMaxValues.append(title + ",");
                                            }
                                        }

                                        if (null != itemMin && !"".equals(itemMin) && isDataViewValid) {
                                            Double minValue = Double.parseDouble(itemMin);
                                            if (number != -1 && number < minValue) {
                                                isMoreValue = true;
                                                morethanMaxValues.append(title + ",");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Range checks use the max and min read from the view. TextViews never set them
                // and the double row carries no range tags, so in practice this applies to
                // EditText fields.
                if (type != null && !"edouble".equals(type)) {
                if (max != null && !"".equals(max)) {
                    //事先约定，当前编辑框没有值时，值为-1，   但-1不再数据校验范围内
                    Double maxValue = Double.parseDouble(max);
                    // With max "100", a typed 120 adds the field's title to the warning; the min
                    // check is skipped once the max check has failed.
                    if (number != -1 && number > maxValue) {
                        isDataViewValid = false;
                        isMoreValue = true;
                        morethanMaxValues.append(title + ",");
                        //前提是用户输入了值
                    }
                }

                if (min != null && !"".equals(min) && isDataViewValid) {
                    Double minValue = Double.parseDouble(min);
                    if (number != -1 && number < minValue) {
                        isDataViewValid = false;
                        isMoreValue = true;
                        morethanMaxValues.append(title + ",");
                    }
                }
                }
            }
        }
        // Serialization: the <item> id is the template id in lower case, and every visible entry
        // of viewsByKey adds one <field> (or three for a double row).
        xmlBuilder = new StringBuilder();
        xmlBuilder.append("<item id=\"" + currentHistoryData.getId().toLowerCase() + "\">");
        List allItemData = new ArrayList();
        String itemid = "";
        Set oldSet = itemdatas.entrySet();
        Iterator item = oldSet.iterator();
        FieldValue fieldValue;
        View linearLayout;
        while (item.hasNext()) {
            Map.Entry entry = (Map.Entry) item.next();
            fieldValue = new FieldValue();
            linearLayout = (View) entry.getValue();
            itemid = (String) entry.getKey();
            // 隐藏的子项不提交
            if (visibilityMap != null && visibilityMap.get(itemid) != null &&
                    !(Boolean) visibilityMap.get(itemid)) {
                continue;
            }
            try {
                if (EditText.class.isInstance(linearLayout)) {
                    EditText editText = (EditText) linearLayout;
                    appendOtherField(editText, fieldValue, allItemData);
                    // appendOtherField may have filled and stored the FieldValue passed to it, so
                    // a fresh one is made for the view's own value.
                    fieldValue = new FieldValue();
                    xmlBuilder.append("<field ");
                    xmlBuilder.append("id=\"" + escapeXml(itemid) + "\"");
                    xmlBuilder.append(" title=\"" + escapeXml(editText.getTag(R.id.tag_title)) + "\"");
                    String unit = "";
                    // The unit written comes from the picker's current text for multi-unit fields
                    // and from the static tag_unit string otherwise.
                    if (null != editText.getTag(R.id.et_text_spiner_unit)) {
                        TextView unit_temp = (TextView) editText.getTag(R.id.et_text_spiner_unit);
                        if (null != unit_temp) {
                            unit = unit_temp.getText().toString();
                        }
                    } else {
                        unit = (String) editText.getTag(R.id.tag_unit);
                    }
                    if (unit == null) {
                        xmlBuilder.append(" unit=\"\">");
                    } else {
                        xmlBuilder.append(" unit=\"" + escapeXml(unit) + "\">");
                    }
                    fieldValue.setFieldId(itemid);
                    if (null != editText.getTag(R.id.tag_title)) {
                        fieldValue.setName((String) editText.getTag(R.id.tag_title));
                    }
                    fieldValue.setUnit(unit);
                    // Any non-empty value records a 1, which is enough to allow the save.
                    if (!(null == editText.getText().toString() ||
                            "".equals(editText.getText().toString()))) {
                        checkResults.add(1);
                    } else {
                        checkResults.add(0);
                    }
                    fieldValue.setValue(editText.getText().toString());
                    xmlBuilder.append(escapeXml(editText.getText().toString()) + "</field>");
                    allItemData.add(fieldValue);
                } else if (TextView.class.isInstance(linearLayout)) {
                    TextView textView = (TextView) linearLayout;
                    appendOtherField(textView, fieldValue, allItemData);
                    fieldValue = new FieldValue();
                    xmlBuilder.append("<field ");
                    xmlBuilder.append("id=\"" + escapeXml(itemid) + "\"");
                    xmlBuilder.append(" title=\"" + escapeXml(textView.getTag(R.id.tag_title)) + "\"");
                    if (null == textView.getTag(R.id.tag_unit)) {
                        xmlBuilder.append(" unit=\"\">");
                    } else {
                        // The unit tag is written as it is; for select fields this is the
                        // template's unit text.
                        xmlBuilder.append(" unit=\"" + escapeXml(textView.getTag(R.id.tag_unit)) + "\">");
                    }
                    if (null != textView.getText() &&
                            null != textView.getText().toString() &&
                            !"".equals(textView.getText().toString())) {
                        checkResults.add(1);
                        fieldValue.setValue(textView.getText().toString());
                    } else {
                        checkResults.add(0);
                        fieldValue.setValue("");
                    }
                    fieldValue.setFieldId(itemid);
                    fieldValue.setName((String) textView.getTag(R.id.tag_title));
                    fieldValue.setUnit((String) textView.getTag(R.id.tag_unit));
                    xmlBuilder.append(escapeXml(fieldValue.getValue()) + "</field>");
                    allItemData.add(fieldValue);
                } else if (LinearLayout.class.isInstance(linearLayout)) {
                    View parent;
                    String fildtype = (String) linearLayout.getTag(R.id.et_text_type);
                    if ("edouble".equals(fildtype))// 复数框
                    {
                        parent = (View) linearLayout.getParent();
                        EditText al_one = (EditText) parent.findViewById(R.id.et_text_first_value);
                        EditText al_two = (EditText) linearLayout.findViewById(R.id.et_text_ge_second_value);
                        EditText al_three = (EditText) linearLayout.findViewById(R.id.et_text_zs_thrid_value);
                        String unit = "";
                        xmlBuilder.append("<field ");
                        xmlBuilder.append("id=\"" + escapeXml(itemid) + "\"");
                        xmlBuilder.append(" title=\"" + escapeXml(linearLayout.getTag(R.id.tag_title)) + "\"");


                        try {
                            TextView tv_unit = (TextView) linearLayout.getTag(R.id.tag_unit);
                            if (tv_unit != null) {
                                unit = tv_unit.getText().toString();
                                fieldValue.setUnit(unit);
                            }
                        } catch (Exception ex) {
                            unit = (String) linearLayout.getTag(R.id.tag_unit);
                            fieldValue.setUnit((String) linearLayout.getTag(R.id.tag_unit));
                        }
                        if (unit == null) {
                            xmlBuilder.append(" unit=\"\">");
                        } else {
                            xmlBuilder.append(" unit=\"" + escapeXml(unit) + "\">");
                        }
                        // A scientific value missing any of its three parts is written as an empty
                        // field and records 0.
                        if (null == al_one.getText().toString() || "".equals(al_one.getText().toString()) || null == al_two.getText().toString() || "".equals(al_two.getText().toString()) || null == al_three.getText().toString() || "".equals(al_three.getText().toString())) {
                            xmlBuilder.append("</field>");
                            checkResults.add(0);
                        } else {
                            String zhi1 = al_one.getText().toString() + "." + al_two.getText().toString();
                            Double xiaoshu = Double.parseDouble(zhi1);
                            Double zhishu = 0.0;
                            zhishu = Double.parseDouble(al_three.getText().toString());
                            // For example 3, 5 and 7 give 3.5E7, which Double's string form writes
                            // as "3.5E7"; onCreate splits that back into 3.5 and 7 when the record
                            // is edited.
                            Double returnZhi1 = xiaoshu * Math.pow(10, zhishu);
                            fieldValue.setValue(returnZhi1 + "");
                            fieldValue.setFieldId(itemid);
                            fieldValue.setName((String) linearLayout.getTag(R.id.tag_title));
                            xmlBuilder.append(returnZhi1 + "</field>");
                            checkResults.add(1);
                        }
                        allItemData.add(fieldValue);
                    } else if ("double".equals(fildtype)) {// 两个值
                        // A double row writes three fields: option 1's value, option 2's value,
                        // then the parent id with both joined, for example "120/80". With the
                        // second box empty the combined value is "120/".
                        parent = linearLayout;

                        EditText al_one = (EditText) parent.findViewById(1);
                        EditText al_second = (EditText) parent.findViewById(2);
                        List<View> list_datas = new ArrayList<>();
                        list_datas.add(al_one);
                        list_datas.add(al_second);
                        list_datas.add(parent);
                        for (Iterator<View> editTexts = list_datas.iterator(); editTexts.hasNext(); ) {
                            View etdata = editTexts.next();
                            fieldValue = new FieldValue();
                            String unit = (String) etdata.getTag(R.id.tag_unit);
                            String id = (String) etdata.getTag(R.id.tag_id);

                            String title = (String) etdata.getTag(R.id.tag_title);
                            String zhi = "";
                            if (etdata instanceof EditText) {
                                EditText editText = (EditText) etdata;
                                if (null != editText && null != editText.getText().toString()) {
                                    zhi = editText.getText().toString();
                                }
                            } else if (etdata instanceof LinearLayout) {
                                if (null != al_one && null != al_one.getText().toString()) {
                                    zhi = al_one.getText().toString();
                                }
                                if (null != al_second && null != al_second.getText().toString()) {
                                    zhi += "/" + al_second.getText().toString();
                                }
                            }
                            xmlBuilder.append("<field ");
                            xmlBuilder.append("id=\"" + escapeXml(id) + "\"");
                            xmlBuilder.append(" title=\"" + escapeXml(title) + "\"");
                            if (unit == null) {
                                xmlBuilder.append(" unit=\"\">");
                                fieldValue.setUnit("");
                            } else {
                                xmlBuilder.append(" unit=\"" + escapeXml(unit) + "\">");
                                fieldValue.setUnit(unit);
                            }
                            if (zhi != null) {
                                fieldValue.setValue(zhi + "");
                                xmlBuilder.append(escapeXml(zhi) + "</field>");
                            } else {
                                xmlBuilder.append("</field>");
                            }
                            fieldValue.setFieldId((String) etdata.getTag(R.id.tag_id));
                            fieldValue.setName((String) etdata.getTag(R.id.tag_title));
                            allItemData.add(fieldValue);
                        }
                    }
                }
            } catch (Exception e) {
                // A field that throws is logged and left out, the save button is turned back on
                // and the loop goes on to the next field.
                CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "addData", e);
                setAddButtonEnabled(true);
            }
        }
        // isChecked stays true only when no field had a value; the save then stops with the tips
        // message.
        boolean isChecked = true;
        for (Iterator iterator = checkResults.iterator(); iterator.hasNext(); ) {
            int checkValue = (Integer) iterator.next();
            if (checkValue == 1) {
                isChecked = false;
                break;
            }
        }
        if (isChecked) {
            setAddButtonEnabled(true);
            CommonUtils.showToastResId(this, R.string.tips);
            return;
        }
        Log.d("short", xmlBuilder.toString());
        // A fresh UUID identifies a new record. When editing, both the record and the envelope
        // take the existing id and data type "E" instead of "A".
        String byBeActionDataId = CommonUtils.randomUuid();
        postBean = new UploadData();
        postBean.setId(byBeActionDataId);
        postBean.setCreateUser(getUserCode());
        postBean.setUpdateUser(getUserCode());
        postBean.setUserName(CommonUtils.getUserName(this));
        postBean.setUserId(CommonUtils.getUserId(this));
        postBean.setConfigType(currentHistoryData.getId().toLowerCase());
        postBean.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
        dataRequest = new CaseRecord();
        dataRequest.setConfigType(currentHistoryData.getId().toLowerCase());
        uploadUrl = "http://api.example/User/SetData/";
        postParams = ApiConfig.buildCommonParams();
        dataRequest.setUserName(CommonUtils.getUserName(this));
        if (currentRecord == null) {
            dataRequest.setId(byBeActionDataId);
            postBean.setDataType("A");
            dataRequest.setDataType("A");
        } else {//编辑
            dataRequest.setId(currentRecord.getId());
            postBean.setDataType("E");
            postBean.setId(currentRecord.getId());
            dataRequest.setDataType("E");
        }
        dataRequest.setCreateUser(getUserCode());
        dataRequest.setUpdateUser(getUserCode());
        dataRequest.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
        // 有超出正常范围的值时先提示
        if (isMoreValue) {
            morethanMaxValues.append("检查已超过正常值范围，建议您尽早去医院做进一步的检查");
            CustomDialog warningDialog = new CustomDialog(morethanMaxValues
                    .toString(), this, "温馨提示", 1, this,
                    "addDataTransferMethod", null, null, null);
            setAddButtonEnabled(true);
            warningDialog.showDialog();
        } else {
            addDataTransferMethod();
        }
    }


    // 有网络时同步到服务端，否则保存到本地
    public void addDataTransferMethod() {
        // Shows the loading dialog, then uploads when a network is available and otherwise stores
        // the record and a pending sync entry locally.
        try {
            CommonUtils.showLoadingDialog(this, R.string.add_data_to_server, false);
            if (HttpUtil.isNetworkAvailable(this)) {
                syncDataToServer();
            } else {
                saveDataToLocal();
            }
        } catch (Exception e) {
            setAddButtonEnabled(true);
            Log.d("error", "CaseHistoryThreeInfoAddActivity---addDataTransferMethod"+e.getMessage());
        }
    }

    // 把数据保存到本地
    private void saveDataToLocal() {
        // Closes the XML with an images block listing every new and existing photo path, then
        // stores the record through CaseLoader, updating for "E" and inserting otherwise. A sync
        // record is queued, the handler gets message 2 and dataChanged is set.
        try {
            xmlBuilder.append("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
            // addAll changes photoPaths itself, so after this call it also holds the server image
            // URLs.
            photoPaths.addAll(serverPhotos);
            for (String path : (List<String>) photoPaths) {
                xmlBuilder.append("<img>" + escapeXml(path) + "</img>");
            }
            xmlBuilder.append("</images>");
            xmlBuilder.append("</item>");
            Log.d("builderbuilderbuilderbuilderbuilderbuilderbuilder", xmlBuilder + "");
            postBean.setData(xmlBuilder.toString());
            dataRequest.setContent(xmlBuilder.toString());
            CaseLoader model = new CaseLoader(this);
            if ("E".equals(dataRequest.getDataType())) { //编辑
                model.update(dataRequest.getId(), HttpUtil.recordToMap(dataRequest));
            } else {
                model.insert(dataRequest);
            }
            // The serialized envelope becomes the "Data" pair; saveSyncRecord reads its value back
            // by index.
            postParams.add(new BasicNameValuePair("Data", CommonUtils.recordToJson(postBean)));
            saveSyncRecord(localStore, postParams, postBean.getDataType());
            handler.sendEmptyMessage(2);
            dataChanged = true;
        } catch (Exception ex) {
            Log.d("error", "CaseHistoryThreeInfoAddActivity----addDataToLocal" + ex.toString());
            setAddButtonEnabled(true);
        }
    }

    //同步数据到服务端
    private void syncDataToServer() {
        // Pending photo bodies are uploaded first by PhotoUploadThread; with none, message 16 goes
        // to the handler instead.
        try {
            if (photoBodies.size() != 0) {
                PhotoUploadThread photoThread = new PhotoUploadThread(this);
                photoThread.start();
            } else {
                handler.sendEmptyMessage(16);
            }
        } catch (Exception e) {
            setAddButtonEnabled(true);
            Log.d("error", "CaseHistoryThreeInfoAddActivity--SyncDataToLocal(SyncService syncService," + e.toString());
        }
    }

    /**
     * Posts the given parameters on a ParamsPostThread built with imageAction, off the UI thread.
     */
    void uploadPhotos(String imageAction, List params) {
        ParamsPostThread paramsPostThread =
                new ParamsPostThread(this, params, imageAction);
        paramsPostThread.start();
    }

    /**
     * Queues a sync entry of type "1" for the current user and project, using the id of postBean
     * and the operation "A" or "E". The data comes from the pair at index 3 of params. The loading
     * dialog is dismissed here once the insert succeeds.
     */
    void saveSyncRecord(DataHelper localStore, List params, String operation) {
        try {
            SyncRecord sync = new SyncRecord();
            sync.setData(((BasicNameValuePair) params.get(3)).getValue());
            sync.setType("1");
            sync.setUserId(getUserCode());
            sync.setDataType(operation);
            sync.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
            sync.setDataId(postBean.getId());
            localStore.insert(sync);
            CommonUtils.dismissDialog(this);
        } catch (Exception ex) {
            Log.d("error", "CaseHistoryThreeInfoAddActivity--SyncDataToLocal(SyncService syncService," + ex.toString());
        }
    }

    // *************************************************************加载图片***************************************************************************

    private void loadPhoto(final String imageKey, final ImageView imageView) {
        // The image key goes on the ImageView's tag before the load is handed to the five-thread
        // pool.
        imageView.setTag(imageKey);
        threadPool.submit(new ThumbnailLoadRunnable(this, imageKey, imageView));
    }

    /**
     * Tries the disk cache, then the memory cache, then a download. A downloaded image is stored
     * in both caches and a memory hit is copied to disk. Any exception gives null, as does a
     * download that finds nothing.
     */
    public Bitmap loadBitmap(String imageKey) {
        Bitmap imageBitmap = null;
        try {
            DiskImageCache dishCache = new DiskImageCache(this);
            ImageMemoryCache memoryCache = new ImageMemoryCache();
            imageBitmap = dishCache.getBitmap(imageKey);
            if (null == imageBitmap) {
                imageBitmap = memoryCache.getBitmap(imageKey);
                if (null == imageBitmap) {
                    imageBitmap = ImageDownloader.downloadBitmap(imageKey);
                    if (null != imageBitmap) {
                        memoryCache.putBitmap(imageBitmap, imageKey);
                        dishCache.putBitmap(imageKey, imageBitmap);
                    }
                } else {
                    dishCache.putBitmap(imageKey, imageBitmap);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return imageBitmap;
    }


    /**
     * mkdir creates only the last level, so this depends on external storage being present and
     * writable.
     */
    private void createPhotoDir() {
        String phoPath = Environment.getExternalStorageDirectory().getPath() + "/YST";
        File photoDir = new File(phoPath);
        if (!photoDir.exists()) {
            photoDir.mkdir();// 创建文件夹
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics get the resume and pause of this screen through the application context.
        MobclickAgent.onResume(this.getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate: unregisters the receiver, drops pending photo data, closes both stores
        // and clears the shared currentRecord so the next screen does not see it.
        unregisterReceiver(filterReceiver);
        photoPaths.clear();
        photoBodies.clear();
        localStore.close();
        dataManager.close();
        currentRecord = null;
        super.onDestroy();
    }

    // **********************************************************************************************************健康问卷专区

    private void initHealthQuestionnaire(List<FormField> formNews) {
        // Builds one vertical page per question inside itemContainer. A question with sub-fields
        // gets a group title followed by one title-and-list block per sub-field. Date questions
        // get no page: a detached TextView holding today's date is registered in viewsByKey. Pages
        // start hidden and the first is shown; with no pages the call throws, is logged, and
        // setContentView is not reached.
        try {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int  rightMargin = getResources().getDimensionPixelSize(R.dimen.jiankangwenjuan_text_title_margin_right);
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.text_title_margin_left),0, rightMargin,0);
            LayoutParams paramslinearlayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            paramslinearlayout.setMargins(10, 10, 0, 0);
            for (FormField form : formNews) {
                String selectedType = form.getType().trim();
                List<FormItem> itemlist = form.getOptions();
                if ("date".equals(selectedType)) {
                    TextView textView = createTextView();
                    textView.setText(dateFormat.format(new Date()));
                    viewsByKey.put(form.getId(), textView);
                    setViewTags(textView, form);
                    continue;
                }

                LinearLayout weight = createLineLayout();
                itemContainer.addView(weight);
                weight.setLayoutParams(paramslinearlayout);
                if (form.getSubFields() == null || form.getSubFields().size() <= 0) {
                    LinearLayout weight1 = createLineLayout();
                    weight1.setLayoutParams(paramslinearlayout);

                    TextView listView_textview = createTextView();
                    listView_textview.setLayoutParams(params);
                    listView_textview.setText(form.getTitle());


                    addTitleAndAnswer(null, weight1, paramslinearlayout, listView_textview, params, itemlist, null, weight, form);

                } else {
                    TextView groupTitle = createTextView();
                    groupTitle.setLayoutParams(params);
                    groupTitle.setText(form.getTitle());
                    weight.addView(groupTitle);
                    for (FormField form_two : (List<FormField>) form.getSubFields()) {
                        List<FormItem> itemlist_two = form_two.getOptions();
                        LinearLayout weight1 = createLineLayout();
                        weight1.setLayoutParams(paramslinearlayout);


                        TextView listView_textview = createTextView();
                        listView_textview.setLayoutParams(params);
                        listView_textview.setText(form_two.getTitle());

                        addTitleAndAnswer(null, weight1, paramslinearlayout, listView_textview, params, itemlist_two, null, weight, form_two);
                    }
                }
            }
            itemContainer.getChildAt(0).setVisibility(View.VISIBLE);
            setContentView(rootView);
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "initHealthQuestionnair", e);
        }
    }

    /**
     * Copies the field's title and unit onto the view's tag_title and tag_unit, the keys
     * serialization reads.
     */
    private void setViewTags(View view, FormField formNew) {
        if (formNew != null) {
            try {
                view.setTag(R.id.tag_title, formNew.getTitle());
                view.setTag(R.id.tag_unit, formNew.getUnit());
            } catch (Exception e) {
                CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "setViewTag", e);
            }
        }
    }

    /**
     * Creates a list of the question's options through HealthQuestionAdapter, passing in the saved
     * answer, and adds the title and list to the page. The page is hidden and tagged with the
     * FormField, so for a group page the last sub-field tagged decides the next button's required
     * check. Nothing is added when the option list is null.
     */
    private void addTitleAndAnswer(HealthQuestionAdapter healthQuestionAdapter, LinearLayout weight1, LayoutParams paramslinearlayout, TextView listView_textview, LayoutParams params, List<FormItem> itemlist_one, ListView listView, LinearLayout weight, FormField form) {
        try {
            if (null != itemlist_one)
            {
                if (previousAnswers != null) {
                    // currentAnswer is a field and is assigned only when previousAnswers exists;
                    // for a new record it stays at its initial null.
                    currentAnswer = (FieldValue) previousAnswers.get(form.getId());
                }
                healthQuestionAdapter = new HealthQuestionAdapter(this, form.getOptions(), currentAnswer, form);
                listView = createListView();
                listView.setTag(R.id.list_selectitem_size, itemlist_one.size());
                listView.setTag(R.id.field_entity_type, form.getType());
                listView.setAdapter(healthQuestionAdapter);
                weight1.addView(listView_textview);
                weight1.addView(listView);
                weight.addView(weight1);
                weight.setVisibility(View.GONE);
                weight.setTag(R.id.field_entity_obj, form);
            }
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "addTitleAndAnswer", e);
        }
    }

    /**
     * Builds a FullHeightListView with no divider and a transparent selector; item clicks go to
     * SpinnerItemClickListener.
     */
    private ListView createListView() {
        FullHeightListView listView;
        try {
            listView = new FullHeightListView(this);
            listView.setDivider(null);
            listView.setSelector(R.color.Transparent);
            LayoutParams paramslistview = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            paramslistview.setMargins(0, getResources().getDimensionPixelSize(R.dimen.list_view_margin_top), 0, 0);
            listView.setLayoutParams(paramslistview);
            listView.setOnItemClickListener(new SpinnerItemClickListener(this, listView));
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "getListView", e);
            listView = null;
        }
        return listView;
    }

    /**
     * Updates the check boxes of the first listLen rows after a tap. For "radio" the tapped row
     * toggles and every other row is cleared. For "checkbox" only the tapped row toggles. Checking
     * a row replaces the viewsByKey entry under that row's tag with the row's title view, and
     * unchecking leaves the entry in place.
     */
    void changeListItemCheck(int listLen, int position, ListView listView, AdapterView adapterView, String type) {
        try {
            for (int i = 0; i < listLen; i++) {
                View parent = listView.getChildAt(i);
                CheckBox checkBox = (CheckBox) parent.findViewById(R.id.health_wenti_im);
                if ("radio".equals(type)) {
                    if (i == position) {
                        if (!checkBox.isChecked()) {
                            // remove followed by put makes the most recently checked row the one
                            // registered, so for checkboxes only the last ticked option under that
                            // tag is kept.
                            viewsByKey.remove((String) adapterView.getChildAt(i).getTag());
                            viewsByKey.put((String) adapterView.getChildAt(i).getTag(), parent.findViewById(R.id.health_wenti_title));
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    } else {
                        checkBox.setChecked(false);
                    }
                } else if ("checkbox".equals(type)) {
                    if (i == position) {
                        if (!checkBox.isChecked()) {
                            viewsByKey.remove((String) adapterView.getChildAt(i).getTag());
                            viewsByKey.put((String) adapterView.getChildAt(i).getTag(), parent.findViewById(R.id.health_wenti_title));
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "changeListViewItemCheckStatus", e);
        }
    }

    /**
     * Returns a new vertical LinearLayout, or null if building it throws.
     */
    private LinearLayout createLineLayout() {
        LinearLayout linearLayout;
        try {
            linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL); // 设置线性布局为垂直
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "getLineLayout", e);
            linearLayout = null;
        }
        return linearLayout;
    }

    /**
     * Returns a new TextView, or null if building it throws.
     */
    private TextView createTextView() {
        TextView textView;
        try {
            //实例化textView
            textView = new TextView(this);
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class, "getTextViewObj", e);
            textView = null;
        }
        return textView;
    }


}
