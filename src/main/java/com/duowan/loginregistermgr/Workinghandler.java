/*
 * Passes each message to the registered WorkingCallBack listeners in registration order and stops
 * at the first one that returns false. Register ignores duplicates, and all three methods lock the
 * same list.
 */
package com.duowan.loginregistermgr;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class Workinghandler extends Handler
{
	private List<WorkingCallBack> mlistCallBack = new ArrayList<WorkingCallBack>();
	
	 @Override
	public void handleMessage(Message msg) 
	{	
		boolean bContinue = true;
		synchronized (mlistCallBack) 
		{																
			for (WorkingCallBack callback : mlistCallBack)
			{
				// A null entry is skipped and leaves bContinue unchanged.
				if(callback != null)	bContinue = callback.handleMessage(msg);					
				
				if(!bContinue)	break;
			}
		}
	}
	
	public void Register(WorkingCallBack callback)
	{
		synchronized (mlistCallBack) 
		{
			if(!mlistCallBack.contains(callback))	mlistCallBack.add(callback);	
		}	
	}	
	
	public void UnRegister(WorkingCallBack callback)
	{
		synchronized (mlistCallBack) 
		{
			mlistCallBack.remove(callback);
		}	
	}	
}
