/*
 * Shows the repeat options "无", "每天" and "每周" for a medication reminder. onCreate fills the option
 * list and reads the current choice from the "chongfu" extra. initViews then finds the matching
 * index before it builds the list adapter. Back and confirm clicks go to listener objects built
 * with this activity.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.model.DrugDataStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Select_Time_Activity extends BaseActivity {
    private ImageButton btnBack;
    private Button btnConfirm;
    private ListView listView;
    private TextView titleView;
    private DrugDataStore remindRecord;
    private Context context;
    private String repeatOption;
    
    
    
    /**
     * The options in display order; an option's index here is the value stored as the selection.
     */
    List items = new ArrayList();
    private List getItems() {
              return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_time);
        // The repeat text shown on the reminder form, which is "无" when no repeat was set there.
        repeatOption = getIntent().getStringExtra("chongfu");
        context = Select_Time_Activity.this;
        // List order defines the indices stored in selectedPosition. "无" matches the placeholder
        // RemindYaoAddActivity shows when no repeat is set.
        items.add("无");
        items.add("每天");
        items.add("每周");
    	// initViews runs after the items are added because it matches repeatOption against them.
    	initViews();
    	bindListeners();
    }
    
    private void initViews() {
    	remindRecord = new DrugDataStore();
    	titleView = (TextView)findViewById(R.id.title_font);
        titleView.setText(R.string.chongfu);
        titleView.setVisibility(View.VISIBLE);
        btnBack = (ImageButton)findViewById(R.id.home_case_history_three_btn_back);
        Drawable imgBack = getResources().getDrawable(R.drawable.back);
        imgBack.setBounds(0,0,imgBack.getMinimumWidth(),imgBack.getMinimumHeight());
        btnBack.setVisibility(View.VISIBLE);
        // The title bar's refresh button is reused as the confirm button, with a check icon drawn
        // to its left.
        btnConfirm = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
        Drawable imgConfirm = getResources().getDrawable(R.drawable.gougou);
        imgConfirm.setBounds(0,0,imgConfirm.getMinimumWidth(),imgConfirm.getMinimumHeight());
        btnConfirm.setCompoundDrawables(imgConfirm, null, null, null);
        btnConfirm.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.select_time_list);


       
        // A missing or empty option clears the selection to -1. Text that matches no item leaves
        // selectedPosition unchanged.
        if (repeatOption == null || "".equals(repeatOption)) {
		       selectedPosition = -1;
		} else {
			for (int i = 0; i < items.size(); i++) {
				if (repeatOption.equals(items.get(i))) {
					selectedPosition = i;
				}
			}
		}
        // The adapter is created after selectedPosition is set, so the initial selection is already
        // known when rows are built.
        listView.setAdapter(new SelectTimeAdapter(this,this,getItems()));
	}
    /**
     * Each listener gets this activity, so it can read the selection and close the screen.
     */
    private void bindListeners() {
        btnBack.setOnClickListener(new SelectTimeCancelListener(this));
        btnConfirm.setOnClickListener(new SelectTimeConfirmListener(this));

    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Resumes the analytics session; onPause below pauses it.
    	MobclickAgent.onResume(this.getApplicationContext());
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this.getApplicationContext());
    }
}
