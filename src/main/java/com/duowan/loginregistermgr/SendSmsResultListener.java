/*
 * Watches replies to a registration SMS request and sends a registerphonefail Message to the
 * callback from SetCallBack only on failure.
 */
package com.duowan.loginregistermgr;

import android.os.Message;

import com.duowan.tqyy.R;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;

public class SendSmsResultListener implements OnResultListener{

	LoginListenerCallback mCallBack = null;
    void SetCallBack(LoginListenerCallback CallBack)
    {
    	mCallBack = CallBack;
    }

    @Override
	public void onResult(IUdbResult iUdbResult) {	 
		if (iUdbResult != null && iUdbResult instanceof SendSmsCode4RegAck) {
			SendSmsCode4RegAck r4p = (SendSmsCode4RegAck) iUdbResult;
			// Only resCode 14 sends a message; every other code, and any result that is null or
			// not a SendSmsCode4RegAck, sends nothing.
			switch (r4p.resCode) {
			case 14: 
				Message msg = new Message();
				msg.what = R.id.registerphonefail;
				if(mCallBack != null)
				{
					mCallBack.loginResult(msg);
				}
				break;
			default: 				
				break;
			}
		} 
	}

	@Override
	public void onFail(String failMsg) {		
		Message msg = new Message();
		msg.what = R.id.registerphonefail;
		if(mCallBack != null)
		{
			mCallBack.loginResult(msg);
		}
	}
}
