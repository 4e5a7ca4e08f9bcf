// Stand-in for the login SDK's shared state: the last login answer, which the second-step
// screens and calls read.
package com.yy.android.sdkServices;

import com.yy.android.udbopensdk.entity.LoginAck2;

public class ContextInfo
{
    private static final ContextInfo INSTANCE = new ContextInfo();
    private volatile LoginAck2 lastLogAck2 = new LoginAck2();

    public static ContextInfo getContext()
    {
        return INSTANCE;
    }

    public LoginAck2 getLastLogAck2()
    {
        return lastLogAck2;
    }

    public void setLastLogAck2(LoginAck2 ack)
    {
        lastLogAck2 = ack;
    }
}
