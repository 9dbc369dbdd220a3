/*
 * Background thread that reads the area.js asset into a string, parses it as a JSON array and
 * hands it to the owning AreaDataLoader, which fills CommonUtils.checkItems. The dialog is closed
 * only after a successful parse.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

/**
 * 城市信息Assets数据安全异步读取
 *
 */
class AreaAssetsLoadThread extends Thread{
	final AreaDataLoader areaDataLoader;
	
	AreaAssetsLoadThread(AreaDataLoader areaDataLoader){
		this.areaDataLoader = areaDataLoader;
	}
	
	@Override
	public void run(){
		try {
			areaDataLoader.context = areaDataLoader.context.createPackageContext(areaDataLoader.packageName, Context.CONTEXT_IGNORE_SECURITY);
			String fileResult = AreaDataLoader.readStream(areaDataLoader.context.getAssets().open("area.js"));
			Log.d("yy",fileResult);
			JSONArray result = new JSONArray(fileResult);
			areaDataLoader.parseAreaJson(result);
			CommonUtils.closeDialog2();
	   	 } catch (Exception e) {
	   		CommonUtils.logError(AreaDataLoader.class, "PullAsserts", e);
	   	 }
	}
	
}
