// Stand-in for the login SDK's login answer; the gateway's JSON reply uses these field names.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.ArrayList;
import java.util.List;

public class LoginAck2 implements IUdbResult
{
    public int resCode;
    public long yyuid;
    public LoginDataAck loginData = new LoginDataAck();
    public byte[] picData;
    public String picId = "";
    public List<DynamicTokenReq> dynamicTokenReqs = new ArrayList<DynamicTokenReq>();

    public static class LoginDataAck
    {
        public String cookie = "";
    }

    public static class DynamicTokenReq
    {
        public int tokenType;
        public String tokenData = "";
    }
}
