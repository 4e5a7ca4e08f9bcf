/*
 * Holds the phone, password and SMS code given to SetInfo and, when executed, passes them with the
 * stored listener to the SDK's phone registration call. SetInfo must come first, or empty strings
 * and a null listener are sent.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class RegisterTask extends Taskbase
{
	private OnResultListener mResultListener = null;
	String mstrPhone = "";
	String mstrPassword = "";
	String mstrSmsCode = "";
	public RegisterTask()
	{
		
	}

	@Override
	void Execute() {	 
		OpenUdbSdk.INSTANCE.registerByPhone(mstrPhone, mstrPassword, mstrSmsCode,null, mResultListener);
	}

	@Override
	void Stop() {
		
	}
	
	void SetInfo(String strPhone,String strPassword,String strSmsCode,OnResultListener ResultListener)
	{
		mstrPhone = strPhone;
		mstrPassword = strPassword;
		mstrSmsCode = strSmsCode;
		mResultListener = ResultListener;
	}	
	
}
