/*
 * Background task that obtains the app's private "tqdev" directory, which Android creates if
 * absent, then always returns true.
 */
package com.duowan.config;

import android.content.Context;
import android.os.AsyncTask;

import com.duowan.application.MainApplication;

public class CopyAssetsTask extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Void... params) {

		MainApplication.getInstance().getDir("tqdev", Context.MODE_PRIVATE);

		return true;

	}

}
