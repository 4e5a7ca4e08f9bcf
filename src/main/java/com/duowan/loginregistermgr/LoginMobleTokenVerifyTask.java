/*
 * Logs in with a mobile token by passing it, the inherited jumpAppids and jumpSessionids, and a
 * listener to the OpenUdbSdk singleton. SetInfo must run before Execute, or the token stays empty
 * and the listener null.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class LoginMobleTokenVerifyTask extends Taskbase
{
    private OnResultListener mResultListener  = null;
    private String mstrMobleToken = "";
    
    @Override
    void Execute()
    {
        // The SDK reports the outcome only through mResultListener; nothing is returned here.
        OpenUdbSdk.INSTANCE.LoginWithMobileToken(mstrMobleToken, jumpAppids, jumpSessionids, null, mResultListener);    
    }
    
    @Override
    void Stop()
    {

    }
    
    void SetInfo(String strMobleToken, OnResultListener ResultListener)
    {
        this.mResultListener = ResultListener;
        this.mstrMobleToken = strMobleToken;
    }
}
