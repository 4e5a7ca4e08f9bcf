/*
 * Repeats a password login together with a picture code and its id, for the case where the server
 * asked for a picture check. SetInfo fills all five fields; Execute then makes a single OpenUdbSdk
 * call whose result goes to the given listener.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class LoginPicVerifyTask extends Taskbase
{    
    private String  picCode = "";
    private String  picIdString = "";
    private OnResultListener mResultListener  = null;
    private String mstrPassport = "";
    private String mstrPassword = "";
    
    
    @Override
    void Execute()
    {
        // Same SDK call as LoginTask, with picIdString and picCode added between the password and
        // jumpAppids.
        OpenUdbSdk.INSTANCE.LoginWithPassword(mstrPassport, mstrPassword, picIdString, picCode, jumpAppids, jumpSessionids, null, mResultListener);    
    }

    @Override
    void Stop()
    {

    }
    
    /**
     * The order is passport, password, code, id, listener; LoginRegisterManager.loginPic passes
     * its arguments in this order.
     */
    public void SetInfo(String strPassport, String strPassword, String picCode, String picIdString, OnResultListener listener)
    {
        this.picCode = picCode;
        this.picIdString = picIdString;
        this.mResultListener = listener;
        this.mstrPassport = strPassport;
        this.mstrPassword = strPassword;
    }
}
