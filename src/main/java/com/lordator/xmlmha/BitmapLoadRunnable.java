/*
 * Background job that loads a locally saved PNG for one position and the current projectId,
 * decodes it, and posts it to the HomeActivity UI handler for the given ImageView. The file name
 * is the position followed by the projectId, so position 3 with project "7" reads "37.png" from
 * app-private storage. If decoding runs out of memory, the job closes the stream, doubles the
 * sample size and tries once more, then posts through the separate fallback poster. A missing file
 * on the first try is ignored silently.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lordator.xmlmha.util.CommonUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * 位图装入线程
 */
class BitmapLoadRunnable implements Runnable {
    BitmapLoadRunnable(HomeActivity homeActivity, final int id, ImageView imageView) {
        this.activity = homeActivity;
        this.position = id;
        this.imageView = imageView;
    }

    final HomeActivity activity;

    /**
     * 位置
     */
    private final int position;
    /**
     * ImageView对象
     */
    private final ImageView imageView;

    /**
     * 线程运行处理
     */
    @Override
    public void run() {
        /**
         * 图片选项
         */
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;// 图片缩放比例
        /**
         * 设置图片格式
         */
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        /**
         * 设置位图可清除
         */
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        FileInputStream in = null;
        // 位图
        Bitmap bitmap = null;
        try {
            // 打开输入流
            in = activity.openFileInput(position
                    + ""
                    + CommonUtils.getUserAttribute(activity,
                    "projectId") + ".png");

            if (in != null) {
                /**
                 * 获取位图
                 */
                bitmap = BitmapFactory.decodeStream(in, null, opts);
                /**
                 * 设置图片
                 */
                final SoftReference<Bitmap> reference = new SoftReference<Bitmap>(
                        bitmap);

                // Only the UI handler's thread touches the ImageView; this worker thread just
                // hands over the bitmap inside the soft reference.
                activity.uiHandler.post(new LoadedBitmapPoster(this, reference, imageView));
            }
        } catch (FileNotFoundException e) {

        } catch (OutOfMemoryError o) {
            try {
                if (in != null) {
                    // The first stream is closed here because in is reassigned for the retry, and
                    // the finally block closes only the latest stream.
                    in.close();
                }
            } catch (IOException e2) {
            }
            // Going from 1 to 2 halves the width and height, so the retry decodes about a quarter
            // of the pixels.
            opts.inSampleSize *= 2;
            try {
                // 打开文件输入流
                in = activity.openFileInput(position
                        + ""
                        + CommonUtils.getUserAttribute(activity,
                        "projectId") + ".png");

                if (in != null) {
                    // 解析图片信息
                    bitmap = BitmapFactory.decodeStream(in, null, opts);
                    // 用软引用持有位图，内存不足时可被gc回收
                    final SoftReference<Bitmap> reference = new SoftReference<Bitmap>(
                            bitmap);
                    activity.uiHandler.post(new LoadedBitmapPosterFallback(this, reference, imageView));
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        } finally {
            // This closes whichever stream was opened last, which is the retry's stream when the
            // out-of-memory path ran.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
