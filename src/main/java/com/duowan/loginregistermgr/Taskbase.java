/*
 * Base for the jobs queued on WorkingThread: subclasses supply Execute and Stop, and run only
 * calls Execute.
 */
package com.duowan.loginregistermgr;

import android.os.Handler;

public abstract class Taskbase implements Runnable
{
	protected String[] jumpAppids = {"YOUR_APP_ID"};
	/**
	 * The session id is the time in milliseconds when the task object was created.
	 */
	protected String[] jumpSessionids = {""+System.currentTimeMillis()};
	private Handler mHandler = null;
	abstract void Execute();
	abstract void Stop();
	 void SetHandler(Handler handler)
	{
		mHandler = handler;
	}
	@Override
	public void run() {
		 Execute();
	}
}
