// Stand-in for the login SDK's connection report: logs it, no report service is reached.
package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.log.LogUtil;

public class DataReport
{
    public static void Report_new(String event, long linked, long startTime, long endTime, String uid, String passport,
                                  String resCode, String subCode, String result, String message, String address)
    {
        LogUtil.i("DataReport", "%s linked=%s %sms %s %s %s", event, linked, endTime - startTime, result, message, address);
    }
}
