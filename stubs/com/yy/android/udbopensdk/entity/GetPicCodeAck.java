// Stand-in for the login SDK's picture-code answer.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class GetPicCodeAck implements IUdbResult
{
    public String strInternalId = "";
    public byte[] imgByte;
}
