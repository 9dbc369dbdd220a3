/*
 * Collects photos from the camera or the gallery, shows each as a thumbnail in an optional
 * LinearLayout, and tracks the chosen files in pathMap, pathList and photoList. The host activity
 * calls takePhoto (code 1 expected) or pickFromGallery (code 2) and forwards its onActivityResult
 * here; loadImage starts an ImageDecodeThread whose message makes ImageHandler call addBitmapItem
 * on the handler's thread. Per-pick state (photoName, path, bitmap, compress, sourceType,
 * pendingGalleryPath) lives in fields shared across these steps, so one pick should finish before
 * the next starts. addImageView2 adds known paths; DeleteClickListener and PhotoRemoveListener
 * undo entries.
 */
package com.lordator.xmlmha.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.xmlmha.CaseHistoryThreeInfoAddActivity;
import com.lordator.xmlmha.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PhotoPicker {

	/**
	 * Name of the current camera file inside photoDir; set by takePhoto and cleared by
	 * deleteTempFile.
	 */
	private String photoName = "";
	Context context;
	public static String photoFileName = "photo.jpg";
	/**
	 * Hidden folder, marked by the leading dot, under external storage where camera shots and
	 * re-encoded images are written.
	 */
	public static final String photoDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/.YST";

	public final int maxImages = 2;
	/***
	 * 选取图片的类型
	 */
	public final String mimeType = "image/*";
	/***
	 * 已选的图片列表
	 */
	public HashMap pathMap = new HashMap<String, String>();
	/**
	 * pathMap's keys are full paths; its values are a file name, or the path itself for
	 * addImageView2 entries. pathList gets every path; photoList only those from saveBitmap and
	 * addBitmapItem.
	 */
	public List photoList = new ArrayList<String>();
	/***
	 * 是否需要压缩图片，默认不用压缩
	 */
	boolean compress = false;
	/***
	 * 压缩解码后的图片
	 */
	Bitmap bitmap;

	/**
	 * Its size gives the insertion index in addImageItem, so a path must be added here before that
	 * call.
	 */
	public List pathList = new ArrayList<String>();
	/***
	 * 图片列表
	 */
	LinearLayout container;

	private LayoutInflater inflater;
	/***
	 * 是否使用图片条目布局
	 */
	boolean useItemLayout;

	/***
	 * 添加view，集合
	 * 
	 * @param context
	 */
	public PhotoPicker(Context context, LinearLayout container,
			boolean useItemLayout) {
		this.container = container;
		this.useItemLayout = useItemLayout;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public ItemRemovedListener pathListener;

	/***
	 * 不带图片列表的构造
	 * 
	 * @param context
	 */
	public PhotoPicker(Context context) {
		// Container is null here, so addBitmapItem and addImageItem build views without attaching
		// them until setContainer supplies one.
		this(context, null, false);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/***
	 * 拍照上传
	 * 
	 * @param requestCode
	 * @param context
	 */
	public void takePhoto(int requestCode, Activity context) {
		// Does nothing unless the SD card is mounted.
		if (CommonUtils.isSdCardMounted()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photoToday = new File(photoDir);
			Date date = new Date();
			// The millisecond time names the file; the camera writes the full image there via
			// EXTRA_OUTPUT, and onActivityResult later rebuilds the same path from photoName.
			photoName = date.getTime() + ".jpg";
			File photo = new File(photoDir, photoName);
			if (!photoToday.exists()) {
				photoToday.mkdir();
			}
			if (photo != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				context.startActivityForResult(intent, requestCode);
			}
		}
	}

	/***
	 * 
	 * @param pathName
	 *            文件路径
	 * @param reqWidth
	 *            需要显示的宽度
	 * @param reqHeight
	 *            需要显示的高度
	 * @return
	 */
	public Bitmap decodeSampledBitmap(String pathName, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decode first with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		// First pass reads only outWidth and outHeight, allocating no pixels.
		BitmapFactory.decodeFile(pathName, options);
		// Calculate inSampleSize

		float h = options.outWidth;
		float w = options.outHeight;

		// Each ratio is rounded up and the larger wins: 4000x3000 with reqWidth 400 and reqHeight
		// 200 gives 10 and 15, so inSampleSize is 15.
		int hRatio = (int) Math.ceil(h / reqWidth);
		int wRatio = (int) Math.ceil(w / reqHeight);

		options.inSampleSize = 1;
		// Ratios of 1 or less keep full size, so a small image is never scaled up.
		if (hRatio > 1 || wRatio > 1) {
			if (hRatio > wRatio) {
				options.inSampleSize = hRatio;
			} else {
				options.inSampleSize = wRatio;
			}
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

		// Removes photoDir/photoName, the camera's output, after decoding; on the compress path
		// saveBitmap later writes a fresh copy.
		deleteTempFile();
		return bitmap;
	}

	/***
	 * 保存图片到文件
	 * 
	 * @param bitmap
	 */
	private String saveBitmap(Bitmap bitmap) {
		File dir = new File(photoDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Date date = new Date();
		// This local photoName shadows the field, so the camera name is left untouched.
		String photoName = date.getTime() + ".jpg";
		String pathName = photoDir + "/" + photoName;

		// Registered before writing; removed again if the file cannot be created.
		pathMap.put(pathName, photoName);
		pathList.add(pathName);
		photoList.add(pathName);

		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(pathName);
			// The bitmap passed in is the sampled one, so the saved file holds the reduced image
			// at JPEG quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			pathMap.remove(pathName);
			pathList.remove(pathName);
			photoList.remove(pathName);
			// A null result makes addBitmapItem give up on the item without adding a view.
			return null;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pathName;
	}

	/** 图片处理完成的消息标识 */
	static final int SD_FILE_WHAT = 12;
	/**
	 * Path last given to loadImage; ImageHandler reads its EXIF rotation from it.
	 */
	String path;
	private View view;

	/**
	 * Built with the no-argument Handler constructor during construction, so PhotoPicker must be
	 * created on a thread with a Looper, and messages run there.
	 */
	Handler handler = new ImageHandler(this);

	public void loadImage(String path, View view) {
		try {
			this.path = path;
			this.view = view;
			// The thread sets compress and bitmap on this picker, then posts to handler; the try
			// only guards starting it.
			new ImageDecodeThread(this, path).start();
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "setBitmap", e);
		}
	}

	/***
	 * 获取图片的真实路径
	 * 
	 * @param uri
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public String getPathFromUri(Uri uri, Activity context) {
		String picPath;
		// For a document id such as image:42, the part after the colon, 42, is used as a
		// MediaStore _ID to query the DATA column; no matching row gives an empty path.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)
				&& DocumentsContract.getDocumentId(uri).contains(":")) {
            //如果是document类型的uri,则通过document id处理
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(
            		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
            		MediaStore.Images.Media._ID + "=?", new String[] { id }, null);
            int columnIndex = cursor.getColumnIndex(projection[0]);
            picPath = cursor.moveToFirst() ? cursor.getString(columnIndex) : "";
            cursor.close();
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// 如果是content类型的Uri
			String[] projection = { MediaStore.Images.Media.DATA };
			// Other content URIs are queried directly and the first row's DATA column is taken as
			// the path.
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
		} else {
			// 如果是file类型的Uri,直接获取图片对应的路径
			picPath = "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : "";
		}
		return picPath;
	}

	public boolean hasImages() {
		boolean hasImg = false;
		try {
			// True whenever pathMap holds at least one entry.
			if (this != null && pathMap != null && pathMap.size() != 0)
				hasImg = true;
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "judgeImageListISNull", e);
		}
		return hasImg;
	}

	private void deleteTempFile() {
		try {

			File photo = new File(photoDir + "/" + photoName);
			photo.delete();
			photoName = "";
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "deleteFile", e);
		}
	}

	private int sourceType;

	/***
	 * 调用onActivityResult时，将参数传递进来
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Activity context, Intent data, View view) {
		try {
			// Remembered so addBitmapItem can tell a gallery pick (2) from a camera shot.
			this.sourceType = requestCode;
			// Camera results need RESULT_OK; the path is rebuilt from photoDir and the photoName
			// set by takePhoto.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

				loadImage(photoDir + "/" + photoName, view);
			} else if (requestCode == 2) {
				String path = getPathFromUri(data.getData(), context);
				// Kept for addBitmapItem's uncompressed branch, which reads it and resets it.
				pendingGalleryPath = path;
				loadImage(path, view);

			}
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "callOnActivityResult", e);
		}

	}

	private String pendingGalleryPath;

	/***
	 * 获取exif旋转角度
	 * 
	 * @param filePath
	 * @return
	 */
	private int getExifRotation(String filePath) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			// 获取图片的旋转信息
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees; other tags, a missing tag or an
			// unreadable file give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/***
	 * 旋转图片
	 * 
	 * @param bitmap
	 * @param rotate
	 * @return
	 */
	public Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		Matrix m = new Matrix();
		m.postRotate(rotate);
		Bitmap resizedBitmap = null;
		try {
			// On OutOfMemoryError the input bitmap is returned unrotated.
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m, true);
		} catch (OutOfMemoryError e) {

		}
		if (resizedBitmap == null)
			resizedBitmap = bitmap;
		return resizedBitmap;
	}

	/***
	 * 改变图片方向，以免图片旋转
	 * 
	 * @param bitmap
	 * @param path
	 * @return
	 */
	Bitmap correctBitmapDegree(Bitmap bitmap, String path) {
		try {
			// A zero rotation returns the same bitmap; errors are logged and the input is
			// returned.
			int rotate = getExifRotation(path);
			if (rotate != 0)
				bitmap = rotateBitmap(bitmap, rotate);
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "changeBitMapDegree", e);
		}
		return bitmap;
	}

	/***
	 * 从本地选取图片
	 * 
	 * @param context
	 */
	public void pickFromGallery(Activity context) {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(mimeType);
			// Request code 2 is the one onActivityResult treats as a gallery result.
			context.startActivityForResult(intent, 2);
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "selectPicFrom", e);
		}
	}

	private ImageLoader imageLoader;

	/***
	 * 添加图片到集合
	 * 
	 * @param context
	 * @param paths
	 */
	public void addImageView2(Context context, String paths) {
		try {
			if (paths != null && !"".equals(paths)) {
				// A list such as a.jpg,b.jpg adds two items, each path stored as both key and
				// value in pathMap.
				String[] pathArray = paths.split(",");
				int length = pathArray.length;
				imageLoader = new ImageLoader(context);
				for (int i = 0; i < length; i++) {
					// currentItemView hands this freshly inflated view to addImageItem, so
					// inflating and that call must stay in this order.
					currentItemView = inflater.inflate(
							R.layout.photo_manager_item, null);

					ImageView imageView = (ImageView) currentItemView
							.findViewById(R.id.photo);
					imageLoader.loadImage(pathArray[i], imageView);
					pathMap.put(pathArray[i], pathArray[i]);
					// Added before addImageItem so pathList.size() - 1 is this item's index: the
					// first path goes to position 0, the second to 1.
					pathList.add(pathArray[i]);

					addImageItem(pathArray[i]);
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class,
					"addImageView(Context context)", e);
		}
	}

	private View currentItemView;

	/***
	 * 添加图片项
	 * 
	 * @param fileName
	 *            文件名
	 */
	private void addImageItem(String fileName) {
		try {
			// 获取图片宽度和高度
			int width = context.getResources().getDimensionPixelSize(
					R.dimen.image_btn_camera_width);
			int height = context.getResources().getDimensionPixelSize(
					R.dimen.image_btn_camera_height);
			// 设置删除按钮点击事件监听器

			ImageButton imgbBtnDel = (ImageButton) currentItemView
					.findViewById(R.id.image_btn_del);

			// The untagged slot holds the item view and delete_file_name holds the path;
			// DeleteClickListener reads both.
			imgbBtnDel.setTag(currentItemView);
			imgbBtnDel.setTag(R.id.delete_file_name, fileName);

			imgbBtnDel.setOnClickListener(new DeleteClickListener(this));
			// Without a container the item is set up but not shown.
			if (container != null) {
				container.addView(currentItemView, pathList.size() - 1);
			}
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "setImageWidthAndDel", e);
		}

	}

	/** 删除文件. */
	final void deleteFile(final String fileName) {
		try {
			// The pathMap value is used as the file path; an unknown key gives a null path, and
			// the resulting exception is logged.
			File photo = new File((String) pathMap.get(fileName));
			photo.delete();
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "deleteFile", e);
		}
	}

	/***
	 * 添加一个新图片
	 * 
	 * @param bitmap
	 */
	void addBitmapItem(Bitmap bitmap) {
		View item = null;
		try {
			if (container != null) {
				container.setGravity(Gravity.CENTER_VERTICAL);
			}

			// The item comes from photo_manager_item or, when useItemLayout is false,
			// activity_login; both are searched for photo and image_btn_del.
			if (useItemLayout) {
				item = inflater.inflate(R.layout.photo_manager_item, null);
			} else {
				item = inflater.inflate(R.layout.activity_login, null);
			}
			ImageView imageView = (ImageView) item.findViewById(R.id.photo);

			ImageButton button = (ImageButton) item
					.findViewById(R.id.image_btn_del);

			if (compress) {
				// Compressed images are saved first, then stretched to a 200x200 thumbnail for
				// display; the tag carries the saved path.
				String fileName = saveBitmap(bitmap);
				if (fileName == null) {
					return;
				}
				bitmap = scaleBitmap(bitmap, 200, 200);
				button.setTag(R.id.photo_image_key, fileName);
			} else {
				String pathName;
				// Gallery picks use the path kept by onActivityResult; camera shots rebuild it
				// from photoName.
				if (sourceType == 2) {
					pathName = pendingGalleryPath;
					pendingGalleryPath = "";
				} else
					pathName = photoDir + "/" + photoName;

				// No re-encode here: the original file is listed and a 1/8-sample decode supplies
				// the thumbnail.
				pathMap.put(pathName, photoName);
				pathList.add(pathName);
				photoList.add(pathName);
				bitmap = decodeFromSdcard(pathName);
				button.setTag(R.id.photo_image_key, pathName);
			}
			// 设置删除按钮点击事件监听器

			button.setOnClickListener(new PhotoRemoveListener(this));
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			if (container != null) {
				// Index 0 puts the newest image first.
				container.addView(item, 0);
			}
		} catch (Exception e) {
			CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class,
					"addImageView", e);
		}
	}

	/***
	 * 从SD卡解码缩略图
	 * 
	 * @param pathName
	 * @return
	 */
	private Bitmap decodeFromSdcard(String pathName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample of 8 shrinks each side: 4000x3000 decodes as 500x375.
		options.inSampleSize = 8;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(pathName, options);
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "decodeSDFile", e);
		}
		return bitmap;
	}

	/***
	 * 缩放图片大小
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {

		// 获取这个图片的宽和高
		float iWidth = bitmap.getWidth();
		float iHeight = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float scaleWidth = (float) width / iWidth;
		// Width and height scale separately, so aspect ratio is not kept: 400x300 to 200x200 uses
		// 0.5 and about 0.667.
		float scaleHeight = (float) height / iHeight;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) iWidth,
				(int) iHeight, matrix, true);
		return resizeBmp;
	}

	public void setChangeListener(ImageListChangeListener listener) {
		this.changeListener = listener;
	}

	public ImageListChangeListener changeListener;

	public void setContainer(LinearLayout lineLayout) {
		try {
			this.container = lineLayout;
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "setLineLayout", e);
		}
	}

	public void clearImages() {
		try {
			// Clears only pathList and pathMap; photoList and the container's views stay as they
			// are.
			pathList.clear();
		} catch (Exception e) {
			CommonUtils.logError(PhotoPicker.class, "clearListImageList", e);
			return;
		}
		try {
			pathMap.clear();
		} catch (Exception e) {

		}
	}

	public void setPathListener(ItemRemovedListener listener) {
		pathListener = listener;

	}

	/**
	 * Read by PhotoRemoveListener to change its background; while null, that step is skipped.
	 */
	ImageView addButton;

}
