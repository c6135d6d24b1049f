/*
 * Wraps one DataCache built from the Application and exposes authentication, card sync, picture
 * download and photo upload, each handed to its downloader or to DataCache.downloadFile, with
 * settings changes saved through saveObject.
 */
package cn.meldetro.uploadSdk;

import android.app.Application;
import android.text.TextUtils;

import cn.meldetro.mix.DataCache;
import cn.meldetro.mix.TimeDataCallback;
import cn.meldetro.mix.UploadLoginCallback;
import cn.meldetro.mix.UuidDataCallback;

public class MkxServer {
	private static MkxServer server = null;
	private DataCache app;

	public static DataCache appOf(MkxServer server) {
		return server.app;
	}

	private MkxServer(Application app) {
		this.app = new DataCache(app);
	}
	
	/**
	 * The first call with a non-null Application creates the instance; later calls return it and
	 * ignore their argument, and earlier calls with null return null.
	 */
	public static MkxServer getServer (Application app) {
		if (app != null && server == null) {
			server = new MkxServer(app);
		}
		return server;
	}
	
	
	public DataCache getApp() {
		return app;
	}
	
	/* 用户验证接口 
	 * @param url     必填，请求地址
	 * @param username  必选，用户名称
	 * @param password  必选，用户密码
	 */
	public void auth(String url, String username, String password, MkxBackAuth callback) {
		app.downloader.requestInit(url, username, password, new UploadLoginCallback(this, url, username, callback));
	}
	
	//是否用户已验证
	public boolean isAuth() {
		// Authentication status depends only on a non-empty token, the one auth stores.
		if (!TextUtils.isEmpty(app.settings.token)) {
			return true;
		}
		return false;
	}
	
	public void clearAuth() {
		// Every credential field, including the token isAuth reads, is blanked and then saved.
		app.settings.userId = app.settings.userName = app.settings.password = "";
		app.settings.accessToken = app.settings.token = "";
		app.saveObject(app.settings);
	}
	
	/* 按UUID获取名片 */
	public void getDataWithUUID(String[] uuid, MkxBackCards callback) {
		if (callback == null || uuid == null) {
			return;
		}
		// The UUID lookup passes time 0 with its list, while getDataWithTime passes its time with
		// an empty list.
		app.downloader.syncData(0, uuid, new UuidDataCallback(this, callback));
	}
	
	/* 获取指定时间后更新的名片 */
	public void getDataWithTime (long time, MkxBackCards callback) {
		if (callback == null) {
			return;
		}
		app.downloader.syncData(time, new String[]{}, new TimeDataCallback(this, callback));
	}
	
	/* 下载名片图片 
   	 * @param name		必填，图片地址
	 */
	public void getCardImage(String name, MkxBackPicture callback) {
		app.downloader.fetchPicture(name, callback);
	}
	
	/* 设置上传照片回调函数 */
	public void setUploadListener(MkxBackUpload callback) {
		app.uploadCallback = callback;
	}
	
	/*  
	 * 上传照片到后台 
	 * @path     必填，上传照片路径（含照片名称）
	 */
	public void uploadImage(String path) {
		// Seconds since the epoch, the same unit the camera screen passes for its saved photos.
		long time = System.currentTimeMillis() / 1000;
		DataCache.downloadFile(app, path, time);
	}
	
	/*  
	 * 设置默认照片路径
	 * @patch     必填，路径
	 * 开头的'/'或'\'会被去掉
	 */
	public void setSdcardPath(String patch) {
		if (!TextUtils.isEmpty(patch)) {
			char c = patch.charAt(0);
			// Only one leading separator is removed, so "//cards" is stored as "/cards"; null or
			// empty paths are stored unchanged.
			if (c == '/' || c == '\\') {
				patch = patch.substring(1);
			}
		}
		app.settings.sdcardPath = patch;
		app.saveObject(app.settings);
	}
	
	public void toBeProhibit () {
		app.settings.prohibit = true;
		app.saveObject(app.settings);
	}
}
