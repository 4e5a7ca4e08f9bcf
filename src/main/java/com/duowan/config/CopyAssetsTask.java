package com.duowan.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.duowan.application.MainApplication;

import java.io.File;

public class CopyAssetsTask extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Void... params) {

		AssetManager assetManager = MainApplication.getInstance().getAssets();
		MainApplication app = MainApplication.getInstance();

		File saveFile = app.getDir("tqdev", Context.MODE_PRIVATE);

		return true;

	}

}
