/*
 * A listener for Workinghandler; returning false keeps later listeners from seeing the message.
 */
package com.duowan.loginregistermgr;

import android.os.Message;

public interface WorkingCallBack
{
	boolean handleMessage(Message msg);
}
