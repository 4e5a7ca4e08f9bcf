/*
 * Starts a plain passport-and-password login through the OpenUdbSdk singleton, with the inherited
 * jumpAppids and jumpSessionids. SetInfo must run before Execute, which reports the outcome only
 * to the stored listener.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class LoginTask extends Taskbase
{
    private OnResultListener mResultListener  = null;
    private String mstrPassport = "";
    private String mstrPassword = "";
    
    @Override
    public void Execute()
    {
        // Unlike LoginPicVerifyTask, this overload sends no picture code or id.
        OpenUdbSdk.INSTANCE.LoginWithPassword(mstrPassport, mstrPassword, jumpAppids, jumpSessionids, null, mResultListener);
        
    }

    @Override
    public void Stop()
    {

    }
    
    public void SetInfo(String strPassport, String strPassword, OnResultListener listener)
    {
        this.mstrPassport = strPassport;
        this.mstrPassword = strPassword;
        this.mResultListener = listener;
    }
    
}
