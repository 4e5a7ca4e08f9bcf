// Stand-in for the login SDK's error texts: the code followed by what it means.
package com.yy.android.tools;

public class ErrorCode
{
    public static String get(int code)
    {
        switch (code)
        {
        case -120:
            return code + " repeated request";
        case -121:
            return code + " connect failed";
        case -122:
            return code + " address not resolved";
        default:
            return code + " no reply";
        }
    }
}
