/*
 * UI-thread handler for the health tips screen that turns download messages into progress drawing
 * and toasts. Message 1 carries size, fileSize, task_id and bookId. It updates a grid cell only
 * when the book's project matches the current user's projectId, and then draws according to the
 * book's download state. Codes -1, 16 and 32 show toasts, and 333 closes a dialog and rebinds the
 * tips adapter.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordator.xmlmha.threaddownload.TasksCompletedView;
import com.lordator.xmlmha.util.CommonUtils;

class TipsDownloadHandler extends Handler {
	final HealthTipsActivity activity;

	TipsDownloadHandler(HealthTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 下载进度
		case 1:
			try {
				if (activity.gridView != null) {
					View conv = null;

					int size = msg.getData().getInt("size");
					// 整体需要下载的文件的大小
					int fileSize = msg.getData().getInt("fileSize");
					String bookId = msg.getData().getString("bookId");
					// Progress from a download that belongs to another project is dropped at the
					// check below.
					String projectId = activity.getDownloadProjectId(bookId);

					if (CommonUtils.getUserAttribute(activity, "projectId")
							.equals(projectId)) {
						int task_id = msg.getData().getInt("task_id");

						// task_id is used as a view id inside the grid to find the cell whose
						// progress bar is drawn.
						conv = ((RelativeLayout) activity.gridView
								.findViewById(task_id)).findViewById(
								R.id.progressbar);

						int downloadState = activity.getDownloadState(bookId);

						// State 2 draws percentage progress, state 3 passes -2 to the view, and
						// any other state leaves the view unchanged.
						if (downloadState == 2) {
							// 这里因为是要把返回的值转成百分制，所以不能直接传0.3 0.4这种值
							int per = Math.round((float) size / fileSize * 100);

							if (size < fileSize) {
								((TasksCompletedView) conv).setProgress(per);
								((TasksCompletedView) conv).invalidate();
							} else if (size == fileSize) {
								// Exact completion toasts success, clears the state, sets the
								// final percentage and hides the cell.
								CommonUtils.showToastResId(activity,
										R.string.success);
								activity.clearDownloadState(bookId);
								((TasksCompletedView) conv).setProgress(per);
								((RelativeLayout) activity.gridView
										.findViewById(task_id))
										.setVisibility(View.GONE);
								activity.clearDownloadState(bookId);
							} else if (size > fileSize) {
								// An overshoot is handled like completion but without the success
								// toast.
								activity.clearDownloadState(bookId);
								((TasksCompletedView) conv).setProgress(per);
								((RelativeLayout) activity.gridView
										.findViewById(task_id))
										.setVisibility(View.GONE);
							}
						} else if (downloadState == 3) {
							((TasksCompletedView) conv).setProgress(-2);
							((TasksCompletedView) conv).invalidate();
						}
					}
				}
			} catch (Exception e) {
				// Any failure here, such as a missing cell or a view of another type, is only
				// logged.
				android.util.Log
						.d("error",
								"HealthTipsActivity----hanldeMessage"
										+ e.getMessage());
			}
			break;
		// 下载失败
		case -1:
			CommonUtils.showToastResId(activity, R.string.error);
			break;
		case 16:
			CommonUtils.showToastResId(activity,
					R.string.book_url_in_existensce);
			break;
		// 初始化下载失败
		case 32:
			CommonUtils.showToastResId(activity,
					R.string.inittailize_download_error);
			break;
		// The tips adapter is notified and then set on the grid again, so the grid rebuilds its
		// cells from the current data.
		case 333:
			CommonUtils.closeDialog2();
			activity.tipAdapter.notifyDataSetChanged();
			activity.gridView.setAdapter(activity.tipAdapter);
			break;
		default:
			break;
		}
	}
}
