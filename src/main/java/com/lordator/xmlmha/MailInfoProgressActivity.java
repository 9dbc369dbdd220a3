/*
 * Shows a list of mail progress entries. onCreate reads the expressMode extra and starts a
 * background load thread. It then posts message 35 to the activity's handler straight away when
 * CommonUtils.messageList already holds items; otherwise it has ProjectDataLoader load
 * asynchronously, passing the same handler and the codes 35 and 36. refreshData empties both
 * lists, resets page to 0 and repeats the thread start and message 35; it runs from the title
 * bar's right button and on resume while CommonUtils.isFinishing is set.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.xmlmha.model.MailProgressItem;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.ProjectDataLoader;

public class MailInfoProgressActivity extends BaseActivity {

	/**
	 * Paging position, set back to 0 on every refresh.
	 */
	int page;
	ProjectDataLoader progressTask;
	ListView listView;
	/**
	 * Both lists are created here, so they are non-null from construction. infoList is the one
	 * handed to the adapter, so clearing it and then notifying the adapter empties the visible
	 * list.
	 */
	List resultList =new ArrayList();
	List infoList =new ArrayList();
	MailInfoProgressAdapter adapter;

	private int expressMode;

	/**
	 * Built with this activity; receives the message codes 35 and 36 used below.
	 */
	Handler handler =new MailInfoProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_info_progress);
		

		// Falls back to 0 when the starting intent carries no expressMode extra.
		expressMode =getIntent().getIntExtra("expressMode", 0);

		loadMailInfoProgress();
		// A non-empty cached message list skips the network loader, and message 35 is posted
		// directly instead.
		if(CommonUtils.messageList !=null && CommonUtils.messageList.size()>0){
			CommonUtils.closeDialog2();
			CommonUtils.showLoadingDialog(this, 0, false);
			handler.sendEmptyMessage(35);
		}else{
			CommonUtils.closeDialog2();
			CommonUtils.showLoadingDialog(this, 0, false);
			progressTask =new ProjectDataLoader(this, handler);
			progressTask.loadDataAsync(35, 36);
		}
		initTitleBarWithRight("手握明天", false, this, "", true);

	}

	
	  /**
	   * The adapter wraps infoList itself, so later changes to that list appear once
	   * notifyDataSetChanged is called; any failure is logged and leaves the list view without an
	   * adapter.
	   */
	  final void initList(){
            
	    	try {
				listView =(ListView) findViewById(R.id.list_view);
				adapter =new MailInfoProgressAdapter(this, this, infoList);
		    	listView.setAdapter(adapter);
		    	listView.setOnItemClickListener(new MailInfoProgressItemClickListener(this));
		    	
			} catch (Exception e) {
				CommonUtils.logError(MailInfoProgressActivity.class, "initList", e);
			}
	    	
	 }
	  
	  @Override
	public void onTitleRightClick(){
			try {
				this.refreshData();
			} catch (Exception e) {
				CommonUtils.logError(MailInfoProgressActivity.class, "titleHeadBtnrefresh", e);
			}
	    }
	  
	    /**
	     * Clears the shown data before reloading; otherwise new entries would be appended to the
	     * old ones.
	     */
	    private void refreshData(){
	    	try {
				if(resultList !=null)
					resultList.clear();
				if(infoList !=null)
					infoList.clear();
				// adapter stays null until initList has run, so the notify step is skipped before
				// then.
				if(adapter !=null)
					adapter.notifyDataSetChanged();
				page =0;
				loadMailInfoProgress();
				CommonUtils.closeDialog2();
				CommonUtils.showLoadingDialog(this, 0, false);
				handler.sendEmptyMessage(35);
			} catch (Exception e) {
				CommonUtils.logError(MailInfoProgressActivity.class, "refreshData", e);
			}
	    }

	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	// The flag is a shared static and is reset before refreshing, so each time it is set
	    	// triggers one refresh.
	    	if(CommonUtils.isFinishing){
	    		CommonUtils.isFinishing =false;
	    		refreshData();
	    	}
	    }
	    
	    
	    /**
	     * 获取邮寄信息中的进度列表
	     */
	    public void loadMailInfoProgress(){
	        try {
				Thread thread =new MailInfoProgressLoadThread(this);
	            thread.start();
			} catch (Exception e) {
				CommonUtils.closeDialog2();
				CommonUtils.logError(MailInfoProgressActivity.class, "getMailInfoProgress", e);
			}
	    }
	    
	    
	    
		 /**
		  * Every object must have all seven keys with the exact names, including reslut and
		  * resutInt. A missing key or a wrong type throws a JSONException, and after it is caught
		  * the list keeps only the items parsed so far. For example, with three objects where the
		  * second lacks title, one item is returned, and a null array yields an empty list.
		  */
		 List parseJsonData(JSONArray array){
			 List ls =new ArrayList();
				try {
					int leg =array.length();
					for(int i=0;i<leg;i++){
						MailProgressItem item =new MailProgressItem();
						JSONObject object =array.getJSONObject(i);
						item.joinId =object.getString("Joinid");
						item.detail =object.getString("Msg");
						item.date =object.getString("OperationTime");
						item.data =object.getString("reslut");
						item.title =object.getString("title");
						item.status =object.getInt("resutInt");
						item.type =object.getInt("num");
						
						ls.add(item);
					}
				} catch (Exception e) {
					 CommonUtils.logError(MailInfoProgressActivity.class, "pullJsonData", e);
				}
				 return ls;
		 }
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
		}
}
