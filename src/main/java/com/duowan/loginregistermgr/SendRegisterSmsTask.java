/*
 * When executed, requests a registration SMS code for the phone number stored by SetInfo and
 * passes the stored listener to the SDK.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class SendRegisterSmsTask extends Taskbase
{
	private OnResultListener mResultListener = null;
	String mstrPhone;
	public SendRegisterSmsTask()
	{
		
	}
	
	@Override
	void Execute() {	 
		// If SetInfo was never called, mstrPhone is still null here.
		OpenUdbSdk.INSTANCE.registerGetSMSCode(mstrPhone, mResultListener);
	}

	@Override
	void Stop() {
		
	}
	
	void SetInfo(String strPhone,OnResultListener ResultListener)
	{
		mResultListener = ResultListener;
		mstrPhone = strPhone;
	}	
	
}
