/*
 * Pushes locally queued sync records to a remote service. Each handled intent builds a fresh
 * DataHelper and starts a SyncDataThread that is given this service. addDataToServer reads that
 * dataHelper field, so it must run after onHandleIntent has set it. For sync states 1 to 3 it
 * reads the pending records and uploads any local image files found in each record's XML. It then
 * swaps those file paths for the returned server paths and posts the record. On a result of 1 it
 * marks the record synced, deletes the local images and, for state 1, writes the rewritten data
 * back through CaseLoader.
 */
package com.lordator.xmlmha.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于同步数据到服务器
 *
 */
public class SynServiceDataToServer extends IntentService {

	/**
	 * Replaced on every handled intent and used without a null check in addDataToServer.
	 */
	private DataHelper dataHelper;
	/**
	 * Length of the closing images tag, 9 characters, added to its index so the cut block keeps
	 * the whole tag.
	 */
	int imageTagLength = "</images>".length();
	/**
	 * The string passed to super names the IntentService worker thread.
	 */
	public SynServiceDataToServer() {
		super("name");
	}

	/**
	 * Returning null means clients cannot bind; the service only runs when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs on the IntentService worker, but the sync runs on a separate thread, so this returns at
	 * once.
	 */
	@Override
	protected void onHandleIntent(Intent arg0) {
		dataHelper = new DataHelper(getApplicationContext());
		new SyncDataThread(this).start();
	}

	/**
	 * Sends every pending record of sync states 1, 2 and 3, one POST per record, in that order.
	 */
	public void addDataToServer() {
		try {
			CaseLoader caseLoader = new CaseLoader(getApplicationContext());
			// Target for state 1 records; states 2 and 3 overwrite it per record below.
			String url = "https://service.example/User/SetData/";
			List<NameValuePair> nValuePairs = ApiConfig.buildCommonParams();
			nValuePairs.add(new BasicNameValuePair("projectid",
					CommonUtils.getUserAttribute(getApplicationContext(), "projectId")));

            String url2 = "https://service.example/common/uploadimage/";
			url2 = ApiConfig.appendCommonParams(url2);
			FileInputStream fis = null;
			byte[] imageBytes = null;
			List<String> allpaths = new ArrayList<String>();
			// 提交数据
			for (int i = 1; i < 4; i++) {//i标志数据同步状态
				List<SyncRecord> logRecord = dataHelper.getSyncRecords(i, getApplicationContext());
				for (SyncRecord logInfo : logRecord) {
					if (i == 2) {
						url = "https://service.example/VisitRemind/Syn/";
						url = ApiConfig.appendCommonParams(url);
					} else if (i == 3) {
						url = "https://service.example/MedRemind/Syn/";
						url = ApiConfig.appendCommonParams(url);
					}
					// 删除冗余的项
					if (nValuePairs != null && nValuePairs.size() >= 5) {
						nValuePairs.remove(4);
					}
					String httpPost = "";
					try {
						// Collects the local image paths of this record only, for deletion after a
						// successful post.
						allpaths.clear();
						boolean imageFailed = false;
						// 需要修改字段data里面的数据
						StringBuilder updataStrBuilder = new StringBuilder();
						String serviceLogData = logInfo.getData();
						// A null data string becomes the text "null", which the JSONArray
						// constructor rejects with a JSONException, so the record is skipped.
						serviceLogData = "" + serviceLogData;
						JSONArray jsonArray = new JSONArray(serviceLogData);
						// Only the first element's Data is rewritten and sent.
						JSONObject jsonOb = jsonArray.getJSONObject(0);
						String logData = jsonOb.getString("Data");
						// 此处通过截取img标签中间的值以实现图片上传
						int beginIndex = logData.indexOf("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
						int endIndex = logData.indexOf("</images>");
						if (beginIndex != -1 && endIndex != -1) {
							// For example, begin 10 and end 50 give substring(10, 59), which
							// covers the opening tag through the closing tag.
							String imagePaths = logData.substring(beginIndex, endIndex  + imageTagLength);
							// Text before the images block is kept; whatever follows the closing
							// tag is not copied, and a closing images tag plus a closing item tag
							// are appended instead.
							updataStrBuilder.append(logData.subSequence(0,
									beginIndex));
							// 将截取的字符串转为对象的集合
							List<String> paths = HttpUtil.parseXmlLists(imagePaths,
									new ArrayList<String>(), null);
							// 处理后的项目
							updataStrBuilder.append("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
							for (String path : paths) {
                                // Any path containing "http" counts as already uploaded and is
                                // kept unchanged.
                                if(path.indexOf("http") > -1 ){//已上传成功的,不进行打包上传
                                    updataStrBuilder.append("<img>" + path + "</img>");
                                }else{
                                    allpaths.add(path);
                                    File backUpFile = new File(path);
                                    // A local path whose file does not exist is left out of the
                                    // new list without marking the record as failed.
                                    if (backUpFile.exists()) {
                                        imageBytes = null;
                                        try {
                                            fis = new FileInputStream(backUpFile);
                                            imageBytes = compressImage(fis);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (fis != null) {
                                                try {
                                                    fis.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // A decode or compress failure marks the record failed,
                                        // but the other images are still processed.
                                        if (imageBytes == null) {
                                            imageFailed = true;
                                            continue;
                                        }
                                        ByteArrayBody kFileBody = new ByteArrayBody(
                                                imageBytes, "jpg");
                                        String imageUrl = HttpUtil
                                                .uploadImage(url2, kFileBody);
                                        boolean uploaded = false;
                                        // 上传成功
                                        if (imageUrl != null) {
                                            try {
                                                if (!"".equals(imageUrl)) {
                                                    // 解析返回的数据路径
                                                    JSONObject JSONPath = new JSONObject(imageUrl);
                                                    if (JSONPath.getInt("result") == 1) {
                                                        String imgpath = JSONPath.getString("msg");
                                                        updataStrBuilder.append("<img>" + imgpath + "</img>");
                                                        uploaded = true;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (!uploaded) {
                                            imageFailed = true;
                                        }
                                    }
                                }
							}
							updataStrBuilder.append("</images>");
							updataStrBuilder.append("</item>");
						} else {
							updataStrBuilder.append(logData);
						}
						// If any image failed, the record is not posted or marked synced, and its
						// local files are kept.
						if (imageFailed) {
							continue;
						}
						jsonOb.remove("Data");
						jsonOb.put("Data", updataStrBuilder.toString());
						nValuePairs.add(new BasicNameValuePair("Data",jsonArray.toString()));
						// Cleared before the post so that HTTP errors from this background sync
						// are handled with the flag off.
						BaseActivity.canShowHttpError = false;

						httpPost = HttpUtil.httpPost(url, nValuePairs, getApplicationContext());

						// An empty or null response, or a result other than 1, leaves the record
						// pending.
						if (httpPost != null && !"".equals(httpPost)) {
							JSONObject jsonObject = new JSONObject(httpPost);
							if (jsonObject.getInt("result") == 1) {
								dataHelper.markSynced(logInfo.getId(), getApplicationContext());
								deleteFiles(allpaths);
								//手动更新一次数据
								if (i == 1) {
									Map<String, Object> params = new HashMap<String, Object>();
									CaseRecord record = new CaseRecord();
									params.put("Data",jsonArray.getJSONObject(0).getString("Data"));
									caseLoader.update(jsonOb.getString("ID"), params);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// Any exception other than a JSONException ends the whole run, and the remaining
			// records are not sent.
			Log.d("error", "SynServiceDataToServer--addDataToServer"+e.getMessage());
		}
	}

	// 图片压缩
	private byte[] compressImage(InputStream fis) {
		Bitmap bitmap = null;
		ByteArrayOutputStream stream = null;
		byte[] imageBytes = null;
		try {
			stream = new ByteArrayOutputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(fis, null, options);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 65, stream);
			imageBytes = stream.toByteArray();
		} catch (Exception e) {
			CommonUtils.logError(SynServiceDataToServer.class,"getBitMap", e);
		}
		return imageBytes;
	}

	/**
	 * 删除文件
	 *
	 * @param paths
	 */
	private void deleteFiles(List<String> paths) {
		// The result of delete is ignored, and an exception on one path is logged without stopping
		// the rest.
		for (String path : paths) {
			try {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				CommonUtils.logError(SynServiceDataToServer.class, "deleteFile", e);
			}
		}
	}
}
