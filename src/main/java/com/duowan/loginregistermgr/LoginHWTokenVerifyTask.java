/*
 * Logs in with a token by handing it, the inherited jumpAppids and jumpSessionids, and a result
 * listener to the OpenUdbSdk singleton. SetInfo must run before Execute, or the token stays empty
 * and the listener null.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class LoginHWTokenVerifyTask extends Taskbase
{
    private OnResultListener mResultListener  = null;
    private String  mstrHWToken = "";
    
    @Override
    void Execute()
    {
        // No value comes back here; the SDK reports the outcome only through mResultListener.
        OpenUdbSdk.INSTANCE.LoginWithHWToken(mstrHWToken, jumpAppids, jumpSessionids, null, mResultListener);    
    }

    @Override
    void Stop()
    {

    }
    
    void SetInfo(String strHWToken, OnResultListener ResultListener)
    {
        this.mResultListener = ResultListener;
        this.mstrHWToken = strHWToken;
    }
}
