package com.duowan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	public PreferencesUtil(Context context, String name, int mode) {
		mPreferences = context.getSharedPreferences(name, mode);
		mEditor = mPreferences.edit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mEditor.putBoolean(key, value);
	}

	public void commit() {
		mEditor.commit();
	}
}
