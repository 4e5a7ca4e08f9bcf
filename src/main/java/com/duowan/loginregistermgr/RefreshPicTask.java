/*
 * Asks the OpenUdbSdk singleton for a new picture code; the result reaches only the listener given
 * to SetInfo, which must be set before Execute.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

public class RefreshPicTask extends Taskbase
{
    private OnResultListener mResultListener;
    
    @Override
    void Execute()
    {
        OpenUdbSdk.INSTANCE.refreshIdentifyCode(mResultListener);    
    }

    @Override
    void Stop()
    {

    }
    
    void SetInfo(OnResultListener listener)
    {
        this.mResultListener = listener;
    }
}
