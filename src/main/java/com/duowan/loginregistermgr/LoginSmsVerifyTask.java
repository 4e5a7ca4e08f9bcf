/*
 * Logs in with an SMS code by passing it, the inherited jumpAppids and jumpSessionids, and a
 * listener to the OpenUdbSdk singleton. SetInfo must run before Execute.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class LoginSmsVerifyTask extends Taskbase
{
    private OnResultListener mResultListener  = null;
    private String  mstrToken = "";
    
    @Override
    void Execute()
    {
        // The outcome comes back only through mResultListener.
        OpenUdbSdk.INSTANCE.LoginWithSMSCode(mstrToken, jumpAppids, jumpSessionids, null, mResultListener);
    }
    
    @Override
    void Stop()
    {

    }
    
    void SetInfo(String strToken, OnResultListener listener)
    {
        this.mstrToken = strToken;
        this.mResultListener = listener;
    }
}
