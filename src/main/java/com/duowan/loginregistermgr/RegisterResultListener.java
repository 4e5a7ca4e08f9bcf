/*
 * Turns the SDK's phone-registration replies into one registersuccess or registerfail Message for
 * the LoginListenerCallback set through SetCallBack. Only a Register4PhoneAck with resCode 0
 * counts as success.
 */
package com.duowan.loginregistermgr;

import android.os.Message;

import com.duowan.tqyy.R;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;

public class RegisterResultListener implements OnResultListener{

	LoginListenerCallback mCallBack = null;
    void SetCallBack(LoginListenerCallback CallBack)
    {
    	mCallBack = CallBack;
    }

    @Override
	public void onResult(IUdbResult iUdbResult) {	 
		// A null result or one of another type falls to the else branch and is reported as a
		// failure, just like onFail.
		if (iUdbResult != null && iUdbResult instanceof Register4PhoneAck) {
			Register4PhoneAck rpk = (Register4PhoneAck) iUdbResult;
			switch (rpk.resCode) {
			case 0: 
				registerSuccess(rpk); 
				break;
			default: 
				registerFail();
				break;
			}
		} 
		else	registerFail(); 
	}

	@Override
	public void onFail(String failMsg) {		
		registerFail();
	}

	public void registerSuccess(Register4PhoneAck rpk)
	{
		Message msg = new Message();
		msg.what = R.id.registersuccess;		
		// With no callback set, the message is built and then dropped.
		if(mCallBack != null)
		{
			mCallBack.loginResult(msg);
		}
	}

	public void registerFail()
	{
		Message msg = new Message();
		msg.what = R.id.registerfail;
		
		if(mCallBack != null)
		{
			mCallBack.loginResult(msg);
		}
	}
}
