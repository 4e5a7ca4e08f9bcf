/*
 * Single entry point through which tasks and SDK result listeners hand a finished Message on to
 * the login manager.
 */
package com.duowan.loginregistermgr;

import android.os.Message;

public interface LoginListenerCallback
{
    void loginResult(Message msg);
}
