/*
 * Process-wide singleton for the current user. The login flag, login info and cookie live only in
 * memory. Three boolean settings are kept in the "usersetting" preferences file. Each getter reads
 * through PreferencesUtil with its own fallback default, and each setter writes the value and then
 * commits at once.
 */
package com.duowan.config;

import android.content.Context;

import com.duowan.application.MainApplication;
import com.duowan.utils.PreferencesUtil;

public class UserCurrentData {
	private static UserCurrentData mInstance = null;
	private PreferencesUtil mPreferencesUitl = null;

	private LoginUserData mUserLoginInfo = null;

	private boolean mIsLogin = false;

	
	private UserCookie mCookie = null;
	public UserCookie getmCookie() {
		return mCookie;
	}

	public void setmCookie(UserCookie mCookie) {
		this.mCookie = mCookie;
	}

	public boolean ismIsLogin() {
		return mIsLogin;
	}

	public void setmIsLogin(boolean mIsLogin) {
		this.mIsLogin = mIsLogin;
	}

	public LoginUserData getmUserLoginInfo() {
		return mUserLoginInfo;
	}

	public void setmUserLoginInfo(LoginUserData mUserLoginInfo) {
		this.mUserLoginInfo = mUserLoginInfo;
	}

	/**
	 * Needs MainApplication.getInstance() to be set, so the first GetInstance call must come after
	 * the application object exists.
	 */
	private UserCurrentData() {
		mPreferencesUitl = new PreferencesUtil(MainApplication.getInstance(), "usersetting", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized UserCurrentData GetInstance() {
		if(mInstance == null) {
			mInstance = new UserCurrentData();
		}
		
		return mInstance;
	}
	
	
	public boolean isPushMessage() {
		return mPreferencesUitl.getBoolean("isPushMessage", true);
	}
	
	public void setPushMessage(boolean bPushMessage) {
		mPreferencesUitl.putBoolean("isPushMessage", bPushMessage);
		mPreferencesUitl.commit();
	}
	
	
	public boolean isNetNotify() {
		return mPreferencesUitl.getBoolean("isNetNotify", false);
	}
	
	public void setNetNotify(boolean bNetNotify) {
		mPreferencesUitl.putBoolean("isNetNotify", bNetNotify);
		mPreferencesUitl.commit();
	}
	
	public boolean isShowGuid(){
		return mPreferencesUitl.getBoolean("isGuid", false);
	}
	
	public void setShowGuid(boolean bGuid){
		mPreferencesUitl.putBoolean("isGuid", bGuid);
		mPreferencesUitl.commit();
	}
}
