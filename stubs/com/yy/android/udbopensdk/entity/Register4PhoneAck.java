// Stand-in for the login SDK's register-by-phone answer.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class Register4PhoneAck implements IUdbResult
{
    public int resCode;
}
