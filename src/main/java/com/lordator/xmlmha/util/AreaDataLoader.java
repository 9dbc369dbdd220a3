/*
 * Loads the province and city list from the area.js asset and looks up names in it. loadAreaAssets
 * starts an AreaAssetsLoadThread, which reads the file with readStream and passes the parsed array
 * to parseAreaJson. That method rebuilds CommonUtils.checkItems as Province objects, each holding
 * its City list. getProvinceAndCity reads that shared list, so it finds names only after the
 * background parse has run.
 */
package com.lordator.xmlmha.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordator.xmlmha.model.City;
import com.lordator.xmlmha.model.Province;

/**
 * 级联控件数据读取与解析工具类
 *
 */
public class AreaDataLoader {
	/**
	 * The loader thread overwrites this with a package context before opening the asset, so the
	 * field is written from another thread.
	 */
	Context context = null;
	String packageName = null;
	
	public AreaDataLoader(Context context){
		this.packageName = context.getPackageName();
		this.context = context;
	}
	
	/**
	 * 异步读取assets文件夹中的数据文件并添加到集合中
	 */
	public void loadAreaAssets(){
		try{
			AreaAssetsLoadThread areaThread = new AreaAssetsLoadThread(this);
			areaThread.start();
		}catch(Exception e){
			CommonUtils.logError(AreaDataLoader.class, "PullAsserts", e);
		}
	}
	
	/**
	 * 捞取城市数据
	 */
	public void parseAreaJson(JSONArray result){
		try {
			if(result!=null){
				int len = result.length();
				// A fresh list replaces any earlier one. If parsing fails part way, checkItems
				// keeps only the provinces added before the error.
				CommonUtils.checkItems = new ArrayList();
				for (int i = 0; i < len; i++) {
					JSONObject json = result.getJSONObject(i);
					Province province = new Province();
					province.name = json.getString("ProvinceName");
					province.id = json.getInt("ID");
					JSONArray array2 = json.getJSONArray("ChildCity");
					int len2 = array2.length();
					List list = new ArrayList();
					for (int j = 0; j < len2; j++) {
						JSONObject json2 = array2.getJSONObject(j);
						City city = new City();
						city.name = json2.getString("CityName");
						city.id = json2.getInt("ID");
						city.provinceId = json2.getInt("ProvinceID");
						if(list!=null)
							list.add(city);
					}
					province.cities = list;
					CommonUtils.checkItems.add(province);
				}
			}
		}catch(Exception e){
			CommonUtils.logError(AreaDataLoader.class, "pullJsonAreaStr", e);
		}
	}
	
	/**
	 * 解析读取到的字节流
	 */
	public static String readStream(InputStream inputStream){
		// 先收集全部字节再转换，避免多字节字符在缓冲区边界被截断
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		try{
			byte[] b = new byte[4096];
			// Copies the stream in 4096-byte chunks until read returns -1. On a read error, the
			// bytes gathered so far are still returned.
			for (int n; (n = inputStream.read(b)) != -1;) {
				sb.write(b, 0, n);
			}
		}catch (Exception e) {
			CommonUtils.logError(AreaDataLoader.class, "inputStream2String", e);
		}
		return sb.toString();
	}
	
	
	/**
	 * 通过级联控件的ID获取省市名称
	 */
	
	public static String getProvinceAndCity(int provinceId, int cityId){
		// Example: provinceId 1 named P with city 3 named C yields "P-C". If checkItems is null,
		// the error is logged and the starting value is returned.
		String areaName = "";
		try{
			int len = CommonUtils.checkItems.size();
			Province province = null;
			for(int i = 0; i < len; i++){
				province = (Province) CommonUtils.checkItems.get(i);
				if(province.id == provinceId){
					areaName = province.name;
					break;
				}
			}
			if(province!=null){
				List<City> list = province.cities;
				int len2 = list.size();
				for(int i = 0; i < len2; i++){
					City c = list.get(i);
					if(c.id == cityId){
						areaName += "-" + c.name;
					}
				}
			}
		}catch(Exception e){
			CommonUtils.logError(AreaDataLoader.class, "getProvinceAndCity", e);
		}
		return areaName;
	}
}
