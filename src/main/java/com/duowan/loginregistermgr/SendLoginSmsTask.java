/*
 * When executed, asks the SDK for an SMS code through GetSMSCodeByPwd and reports to the listener
 * stored by SetInfo; the first argument is always null.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class SendLoginSmsTask extends Taskbase
{
	private OnResultListener mResultListener;
	public SendLoginSmsTask()
	{
		
	}

	@Override
	void Execute() {	    
	    OpenUdbSdk.INSTANCE.GetSMSCodeByPwd(null,mResultListener);
	}

	@Override
	void Stop() {
		
	}
	
	void SetInfo(OnResultListener listener)
	{
		mResultListener = listener;
	}	
}
