/*
 * Turns an OpenUdbSdk picture-code result into a refreshPicCode Message carrying the code's
 * internal id and image bytes in its Bundle, and hands it to the callback set by SetCallBack.
 */
package com.duowan.loginregistermgr;

import android.os.Bundle;
import android.os.Message;

import com.duowan.application.MainApplication;
import com.duowan.tqyy.R;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;

public class RefreshPicResultListener implements OnResultListener
{
    LoginListenerCallback mCallBack = null;
    public void onResult(IUdbResult iUdbResult)
    {
        // The result is cast without a type check, so anything other than a GetPicCodeAck throws
        // ClassCastException.
        GetPicCodeAck picCodeAck = (GetPicCodeAck) iUdbResult;
        Message msg = new Message();
        msg.what = R.id.refreshPicCode;
        Bundle bundle = new Bundle();
        bundle.putString(MainApplication.getInstance().getString(R.string.piccodeid), picCodeAck.strInternalId);
        bundle.putByteArray(MainApplication.getInstance().getString(R.string.login_piccode), picCodeAck.imgByte);
        msg.setData(bundle);
        if (mCallBack != null)
        {
            mCallBack.loginResult(msg);
        }
    }

    /**
     * Failures produce no message, so receivers get no refreshPicCode at all when a refresh fails.
     */
    public void onFail(String failMsg)
    {

    }
    
    void SetCallBack(LoginListenerCallback CallBack)
    {
        this.mCallBack= CallBack;
    }
}
