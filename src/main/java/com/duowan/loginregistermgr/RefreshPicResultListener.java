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
        GetPicCodeAck refreshpiccodeMobToken = (GetPicCodeAck) iUdbResult;
        Message reSendMsg = new Message();
        reSendMsg.what = R.id.refreshPicCode;
        Bundle reSendbundle = new Bundle();
        reSendbundle.putString(MainApplication.getInstance().getString(R.string.piccodeid), refreshpiccodeMobToken.strInternalId);
        reSendbundle.putByteArray(MainApplication.getInstance().getString(R.string.login_piccode), refreshpiccodeMobToken.imgByte);
        reSendMsg.setData(reSendbundle);
        if (mCallBack != null)
        {
            mCallBack.loginResult(reSendMsg);
        }
    }

    public void onFail(String failMsg)
    {

    }
    
    void SetCallBack(LoginListenerCallback CallBack)
    {
        this.mCallBack= CallBack;
    }
}
