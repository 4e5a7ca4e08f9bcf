// Stand-in for the login SDK's SMS-code answer (register and login SMS alike).
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class SendSmsCode4RegAck implements IUdbResult
{
    public int resCode;
}
