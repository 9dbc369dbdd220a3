/*
 * Supplies the grid of health tip books from the shared CommonUtils.recordList. Each row is a new
 * view inflated per call. getView tags the view and its delete icon with the book, task id, delete
 * overlay and download state. The click, long-click and delete listeners later read these tags
 * back. It also starts cover loading through BitmapCache, refreshes the download progress bar, and
 * posts message 1 to the activity's handler for books whose state is 3. Row size is fixed by exact
 * screen width.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.threaddownload.TasksCompletedView;
import com.lordator.xmlmha.util.BitmapCache;
import com.lordator.xmlmha.util.CommonUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 健康贴士图书适配器
 */
class HealthTipsBookAdapter extends BaseAdapter {
    /**
     * Shared with the click, long-click and delete listeners, which reach the activity through
     * this field.
     */
    final HealthTipsActivity activity;
    ExecutorService threadPool = Executors.newFixedThreadPool(10);

    HealthTipsBookAdapter(HealthTipsActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public int getCount() {
		
		// The shared list drives the row count. Changes to it show up after the adapter is
		// notified.
		return CommonUtils.recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  // A fresh view is inflated each time and convertView is not reused. Tags and listeners
		  // therefore always belong to the current position.
		  View view = activity.inflater.inflate(R.layout.healthtips_book_item, null);
          final ImageView iv_bookImage = (ImageView) view.findViewById(R.id.health_tip_relatlayout);
          ImageView iv_delete = (ImageView) view.findViewById(R.id.delete);
          
          BookItem bookBean = CommonUtils.recordList.get(position);
          // The task id is the row position. The click listener later reads it back from the
          // R.id.task_completed_view_id tag.
          bookBean.setTaskId(position);
          view.setTag(R.id.id_health_bean, bookBean);
          iv_delete.setTag(position);
          
          RelativeLayout rl_twomap_layout = (RelativeLayout) view.findViewById(R.id.onemap);
          RelativeLayout rl_threemap_layout = (RelativeLayout) view.findViewById(R.id.twomap);
          RelativeLayout rl_delete_imageview = (RelativeLayout) view.findViewById(R.id.threemap);
          // The delete overlay starts hidden on every bind. A long press on a downloaded book
          // reveals it.
          rl_delete_imageview.setVisibility(View.GONE);
          iv_delete.setTag(rl_threemap_layout);
          view.setTag(R.id.threemap_delete, rl_delete_imageview);
          iv_delete.setTag(R.id.delete_im, rl_delete_imageview);

          File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                  + "/YST", "pdf");
          // mkdir creates only the last folder, so "pdf" is made only when YST already exists. The
          // return value is ignored.
          f.mkdir();


          TasksCompletedView mTaskView = (TasksCompletedView) rl_threemap_layout
                  .findViewById(R.id.progressbar);
          // Gives the progress layout an id equal to the position, set again below from the task
          // id, which has the same value.
          rl_threemap_layout.setId(position);

          final String str=bookBean.getTitleImage();
          String str2="拿到每张图片的地址";
          Log.e(str2,str+"");
          // A cached cover is shown at once. Otherwise the load is asynchronous, and
          // BookImageCallback fills this row's own ImageView when it completes.
          Bitmap bitmap = BitmapCache.getBitmap(str);
          if (bitmap != null) {
         	 iv_bookImage.setImageBitmap(bitmap);
         } else {
         	BitmapCache.loadBitmap(str, new BookImageCallback(iv_bookImage));
         }

          // 更新进度条
          activity.updateProgress(mTaskView, bookBean);

       

          
          // Flag "0" (not downloaded) shows the progress layout. Any other flag hides it.
          if (CommonUtils.recordList.get(position).getDownloadFlag().equals("0")) {
              rl_threemap_layout.setVisibility(View.VISIBLE);
          } else {
              rl_threemap_layout.setVisibility(View.GONE);
          }

          view.setTag(R.id.book_download_state, activity.getDownloadState(bookBean.getId()));

          // State 3 makes the activity handler receive what 1 carrying this row's task_id and
          // bookId. This happens on every bind of such a row.
          if (activity.getDownloadState(bookBean.getId()) == 3) {
              Message message = new Message();
              message.what = 1;
              message.getData().putInt("task_id", position);
              message.getData().putString("bookId", bookBean.getId());
              activity.handler.sendMessage(message);
          }

          view.setTag(R.id.task_completed_view_id, bookBean.getTaskId());
          rl_threemap_layout.setId(bookBean.getTaskId());

          view.setOnClickListener(new BookClickListener(this, bookBean));
          view.setOnLongClickListener(new BookLongClickListener(this, position));
          
          iv_delete.setOnClickListener(new BookDeleteClickListener(this, position));
          // Sizes are in pixels and match only these exact widths. For example, width 720 gives
          // 180×230, and a width such as 800 keeps the inflated layout size.
          if (activity.screenWidth == 480) {
                      AbsListView.LayoutParams param = new AbsListView.LayoutParams(115, 155);
                      view.setLayoutParams(param);
          }
          if (activity.screenWidth == 540) {
              AbsListView.LayoutParams param = new AbsListView.LayoutParams(115, 155);
              view.setLayoutParams(param);
          }

          if ((activity.screenWidth == 640) || (activity.screenWidth == 720)) {
              AbsListView.LayoutParams param = new AbsListView.LayoutParams(180, 230);
              view.setLayoutParams(param);
          }
          if (activity.screenWidth == 1080) {
              AbsListView.LayoutParams param = new AbsListView.LayoutParams(255, 350);
              view.setLayoutParams(param);
          }
          return view;
          
        
        
		  
	  }
		
		
		
	};
