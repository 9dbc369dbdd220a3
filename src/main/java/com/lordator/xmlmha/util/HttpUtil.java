/*
 * Wraps HttpURLConnection for the app's GET, form POST and multipart upload calls. All three go
 * through request, which rewrites the address with resolveUrl, reads the whole reply as UTF-8
 * text, and on any failure posts a code to NetworkErrorHandler on the main looper and returns an
 * empty string. Callers that pass a Context store it in the static context field, and later calls
 * overwrite it. The class also turns server GetData JSON into CaseRecord objects by SAX-parsing
 * each record's XML, saves or deletes them through CaseLoader, and keeps each project's last sync
 * time in SharedPreferences.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.image.ImageDownloader;
import com.lordator.xmlmha.model.CaseRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * 网络请求及数据同步工具类。
 * 设置了系统属性api.server（如 http://127.0.0.1:8089）时，请求地址的协议和主机换成它，路径（重复的"/"合并为一个）和参数不变。
 * 请求出错时由NetworkErrorHandler提示：100 未知主机，1 超时，500 服务器错误或未响应；出错时返回""。
 */
public class HttpUtil {

	public static final String TAG = "HttpUtil";
	/** 最近一次发起请求的界面，出错提示用 */
	public static Context context;
	/** 从服务器同步数据的线程已结束 */
	public static boolean loadSuccess = false;

	/**
	 * These are milliseconds, and every connection made by openConnection gets them. A host that
	 * does not accept within 15 s, or a reply that stays silent for 30 s, raises
	 * SocketTimeoutException, which request reports as code 1.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * 是否有可用的网络
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// must come before isConnected.
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络是否是wifi
	 */
	public static boolean isWifiConnected(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 检查网络，没有网络时提示
	 */
	public static boolean checkNetworkAndToast(Context ctx) {
		if (isNetworkAvailable(ctx)) {
			return true;
		}
		CommonUtils.showToast(ctx, "网络不可用，请检查网络设置");
		return false;
	}

	/**
	 * GET请求，返回应答文本
	 */
	public static String httpGet(String url, Context ctx) {
		// This overwrites the shared field, so when several screens make requests, the field holds
		// whichever screen called last.
		context = ctx;
		return request(url, null, null);
	}

	/**
	 * POST表单（UTF-8编码），返回应答文本
	 */
	public static String httpPost(String url, List params, Context ctx) {
		context = ctx;
		try {
			StringBuilder form = new StringBuilder();
			// params is a raw List, and every element must be a NameValuePair; any other element
			// throws ClassCastException out of this method, which does not catch it.
			for (Object object : params) {
				NameValuePair pair = (NameValuePair) object;
				if (form.length() > 0) {
					form.append('&');
				}
				// Names and values are percent-encoded separately. A null value still emits the
				// name with an empty value, so pairs a=1 and b=null become a=1&b=.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			// A non-null body is what makes request switch from GET to POST.
			return request(url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "httpPost " + e.getMessage());
		}
		return "";
	}

	/**
	 * 上传一张图片（multipart），返回应答文本，其中msg为图片在服务器上的地址
	 */
	public static String uploadImage(String url, ByteArrayBody body) {
		try {
			// The part is named file. The builder chooses the multipart boundary, which appears
			// both in the written bytes and in the entity's Content-Type header, so both must come
			// from this same entity.
			HttpEntity entity = MultipartEntityBuilder.create().addPart("file", body).build();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Writing the entity to memory first lets it travel through the same byte-array path
			// in request as the form POST.
			entity.writeTo(out);
			return request(url, entity.getContentType().getValue(), out.toByteArray());
		} catch (IOException e) {
			Log.d(TAG, "uploadImage " + e.getMessage());
		}
		return "";
	}

	/**
	 * 下载图片
	 */
	public static Bitmap loadImage(String url, Context ctx) {
		context = ctx;
		// Only the shared context is set here; the download itself is done by ImageDownloader and
		// does not pass through request.
		return ImageDownloader.downloadBitmap(url);
	}

	/**
	 * 打开到url的连接（按api.server替换主机），供需要自己设置请求的调用方（如多线程下载）使用
	 */
	public static HttpURLConnection openConnection(String url) throws IOException {
		// resolveUrl may replace the scheme and host and encode spaces and non-ASCII characters
		// before the URL is parsed.
		HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		return connection;
	}

	/**
	 * GET请求，返回应答的输入流；失败时返回null
	 */
	public static InputStream getInputStream(String url) {
		try {
			HttpURLConnection connection = openConnection(url);
			// Only status 200 returns a stream. The connection is left open so the caller can read
			// it, and closing the stream is then the caller's job.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return connection.getInputStream();
			}
			// Any other status drops the connection and returns null, without calling reportError,
			// so no error message is shown.
			connection.disconnect();
		} catch (IOException e) {
			Log.d(TAG, "getInputStream " + url + " " + e.getMessage());
		}
		return null;
	}

	/**
	 * 启动从服务器同步病例数据的线程，完成后向targetActivity对应的界面发广播
	 */
	public static boolean startSync(Context ctx, String targetActivity) {
		// The method always returns true. The thread runs on its own, so this value says nothing
		// about whether the sync succeeded.
		new DataPullThread(ctx, targetActivity).start();
		return true;
	}

	/**
	 * 当前项目最后一次同步病例数据的时间，没有同步过时为"1900-1-1 00:00:00"
	 */
	public static String getLastDate(Context ctx) {
		// The preferences file is named after the current projectId, so each project keeps its own
		// time under the DataDisease key. saveLastDate writes that same key but takes the project
		// id as an argument.
		return ctx.getSharedPreferences(CommonUtils.getUserAttribute(ctx, "projectId"), Context.MODE_PRIVATE)
				.getString("DataDisease", "1900-1-1 00:00:00");
	}

	public static void saveLastDate(String projectId, Context ctx, String date) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(projectId, Context.MODE_PRIVATE).edit();
		editor.putString("DataDisease", date);
		// commit writes synchronously and blocks until the change is stored.
		editor.commit();
	}

	/**
	 * 将服务器GetData格式的数据（ID、UserID、Data、ConfigType、CreateDate、UpdateDate、ProjectID、DataType）
	 * 转为CaseRecord，Data中的XML由CaseXmlHandler解析；withChartDates为true时按图表配置解析检查日期
	 */
	public static void parseRecords(JSONArray items, List records, Context ctx, boolean withChartDates) {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			CaseRecord record = new CaseRecord();
			String xml = item.optString("Data");
			// The image list is null because only field values are wanted here. Chart configs are
			// passed only when withChartDates is true.
			CaseXmlHandler handler = new CaseXmlHandler(record, null,
					withChartDates ? BaseActivity.chartConfigs : null);
			// Parse errors are only logged, so a bad Data string still yields a record holding
			// whatever the handler read before the error.
			parseXml(xml, handler);
			record.setFieldValues(handler.checkValues);
			// <item id>是记录所属模块（页面）的ID
			record.setConfigType(record.getId());
			record.setId(item.optString("ID"));
			record.setContent(xml);
			record.setCreateTime(item.optString("CreateDate"));
			record.setUpdateTime(item.optString("UpdateDate"));
			record.setProjectId(item.optString("ProjectID"));
			record.setDataType(item.optString("DataType"));
			records.add(record);
		}
	}

	/**
	 * 保存（新增或替换）从服务器同步的记录
	 */
	public static void saveRecords(List records, Context ctx) {
		CaseLoader caseLoader = new CaseLoader(ctx);
		// Each call opens its own CaseLoader and closes it after saving.
		caseLoader.saveAll(records);
		caseLoader.close();
	}

	/**
	 * 删除服务器已删除的记录，ids为[{"ID":...}]
	 */
	public static void deleteByIds(String ids, Context ctx) throws JSONException {
		// Malformed text, or an entry with no ID, throws JSONException and stops the loop partway;
		// deletions already made stay made.
		JSONArray items = new JSONArray(ids);
		CaseLoader caseLoader = new CaseLoader(ctx);
		for (int i = 0; i < items.length(); i++) {
			caseLoader.deleteLocalData(items.getJSONObject(i).getString("ID"), ctx);
		}
		caseLoader.close();
	}

	/**
	 * 记录转为本地表casedata的列，值为null的列不放入
	 */
	public static Map<String, Object> recordToMap(CaseRecord record) {
		Map<String, Object> values = new HashMap<String, Object>();
		putValue(values, "ID", record.getId());
		putValue(values, "ConfigType", record.getConfigType());
		putValue(values, "Data", record.getContent());
		putValue(values, "CreateDate", record.getCreateTime());
		putValue(values, "UpdateDate", record.getUpdateTime());
		putValue(values, "ProjectID", record.getProjectId());
		putValue(values, "DataType", record.getDataType());
		return values;
	}

	/**
	 * 取出XML中所有img节点的文本（图片地址）
	 */
	public static List<String> parseXmlLists(String xml, List<String> imageUrls, CaseRecord record) {
		// The same list that was passed in is returned, with whatever the handler added to it.
		parseXml(xml, new CaseXmlHandler(record, imageUrls, null));
		return imageUrls;
	}

	/**
	 * 异步将对象序列化保存到内部存储
	 */
	public static void postAsync(String fileName, Object data, Context ctx, int mode) {
		new ObjectWriteThread(ctx, fileName, mode, data).start();
	}

	/**
	 * 异步读取postAsync保存的对象
	 */
	public static void fetchAsync(String fileName, Context ctx) {
		new ObjectLoadThread(ctx, fileName).start();
	}

	private static void putValue(Map<String, Object> values, String column, String value) {
		if (value != null) {
			values.put(column, value);
		}
	}

	private static void parseXml(String xml, CaseXmlHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespace awareness on, the handler receives element names in the localName
			// argument.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			Log.d(TAG, "parseXml " + e.getMessage());
		}
	}

	/**
	 * 发送请求：body为null时为GET，否则POST；出错时通知NetworkErrorHandler并返回""
	 */
	private static String request(String url, String contentType, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			// GET is HttpURLConnection's default, so nothing needs to be set when body is null.
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				// The body is fully written and the stream closed before getResponseCode, which is
				// the call that sends the request and waits for the status.
				out.close();
			}
			// Status 500 and above is reported right away. A 4xx status goes on to getInputStream,
			// which throws IOException for it, so it also ends in reportError(500).
			if (connection.getResponseCode() >= 500) {
				reportError(500);
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				data.write(buffer, 0, length);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the response declares.
			return data.toString("UTF-8");
		} catch (UnknownHostException e) {
			// These two catches must come before the IOException catch, since both are IOException
			// subclasses and would otherwise be reported as 500.
			reportError(100);
		} catch (SocketTimeoutException e) {
			reportError(1);
		} catch (IOException e) {
			Log.d(TAG, "request " + url + " " + e.getMessage());
			reportError(500);
		} finally {
			if (connection != null) {
				// This runs on every path, including the early return for a 5xx status.
				connection.disconnect();
			}
		}
		return "";
	}

	private static void reportError(int what) {
		// A new handler bound to the main looper is created for each error, so the message is
		// handled on the UI thread whichever thread made the request.
		new NetworkErrorHandler(Looper.getMainLooper()).sendEmptyMessage(what);
	}

	/**
	 * 按api.server替换协议和主机，路径中重复的"/"合并为一个（如"//UserManager/CheckType"）；
	 * 地址中的空格和非ASCII字符按UTF-8编码
	 */
	public static String resolveUrl(String url) throws UnsupportedEncodingException {
		String server = System.getProperty("api.server");
		if (server != null && server.length() > 0) {
			int hostStart = url.indexOf("://") + 3;
			int pathStart = hostStart;
			while (pathStart < url.length() && url.charAt(pathStart) != '/' && url.charAt(pathStart) != '?') {
				pathStart++;
			}
			int queryStart = url.indexOf('?', pathStart);
			if (queryStart < 0) {
				queryStart = url.length();
			}
			url = server + url.substring(pathStart, queryStart).replaceAll("/{2,}", "/") + url.substring(queryStart);
		}
		StringBuilder encoded = new StringBuilder();
		// The loop steps by code point, so a surrogate pair is encoded as one character. For
		// example, 人 becomes %E4%BA%BA, and a space becomes %20 rather than the + URLEncoder would
		// give. ASCII characters, including % and reserved ones, are copied as they are, so text
		// that is already encoded is not encoded twice.
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			if (c == ' ') {
				encoded.append("%20");
			} else if (c > 0x7f) {
				encoded.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8"));
			} else {
				encoded.append((char) c);
			}
		}
		return encoded.toString();
	}
}
