package com.duowan.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.webkit.CookieSyncManager;

import com.duowan.config.CopyAssetsTask;
import com.duowan.config.UserConfig;
import com.duowan.config.UserCurrentData;
import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.tqyy.broadcast.NetReceiver;
import com.duowan.utils.FileLoaderUtil;
import com.duowan.utils.JsonUtil;
import com.yy.android.udbopensdk.OpenUdbSdk;

import java.io.File;
import java.io.IOException;

public class MainApplication extends Application {
	private static MainApplication mInstance = null;

	public static MainApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

		UserConfig config = null;
		File fileConfig = new File(getDir("config", Context.MODE_PRIVATE), "userconfig");
		if (fileConfig.exists()) {
			try {
				config = JsonUtil.parseObject(new String(FileLoaderUtil.readFile(fileConfig), "UTF-8"), UserConfig.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (config == null) {
			config = new UserConfig();
		}
		UserConfig.setInstance(config);

		CookieSyncManager.createInstance(this);
		OpenUdbSdk.INSTANCE.init(this);
		LoginRegisterManager.GetInstance().InitMgr();
		new CopyAssetsTask().execute();

		if (UserCurrentData.GetInstance().isNetNotify()) {
			registerReceiver(new NetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		if (config.getYyuid() != 0) {
			LoginRegisterManager.GetInstance().shortcutLogin(config.getYyuid());
		}
	}
}
