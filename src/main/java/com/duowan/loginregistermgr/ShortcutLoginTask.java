/*
 * Logs in again by a stored user id through the SDK's ShortcutLogin, forwarding the base class's
 * jump app and session id arrays and the listener from SetInfo.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class ShortcutLoginTask extends Taskbase
{	
	private OnResultListener mResultListener = null;
	/**
	 * Stays 0 until SetInfo is called.
	 */
	private long myyuid = 0;
	public ShortcutLoginTask()
	{
		
	}

	@Override
	void Execute() {	    
		OpenUdbSdk.INSTANCE.ShortcutLogin(myyuid,jumpAppids,jumpSessionids,mResultListener);
	} 	

	@Override
	void Stop() {
		
	}
	
	void SetInfo(long yyuid,OnResultListener ResultListener)
	{
		myyuid = yyuid;
		mResultListener = ResultListener;
	}
}
