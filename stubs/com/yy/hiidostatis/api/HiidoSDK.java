// Stand-in for the HiidoSDK analytics service: logs each event, sends nothing.
package com.yy.hiidostatis.api;

import android.util.Log;

/**
 * Logs only uid, page, event or failure message, ignoring other arguments the real SDK would
 * report.
 */
public class HiidoSDK
{
    private static final String TAG = "HiidoSDK";
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public enum PageActionReportOption
    {
        REPORT_ON_FUTURE_RESUME
    }

    public static HiidoSDK instance()
    {
        return INSTANCE;
    }

    public void onResume(long uid, String page)
    {
        Log.i(TAG, "resume " + page);
    }

    public void onPause(String page, PageActionReportOption option)
    {
        Log.i(TAG, "pause " + page);
    }

    public void reportLogin(long uid)
    {
        Log.i(TAG, "login " + uid);
    }

    public void reportSuccess(long uid, String event, String param, long time, String extra)
    {
        Log.i(TAG, "success " + uid + " " + event);
    }

    public void reportFailure(long uid, String event, String failMsg, String code, String subCode, String extra)
    {
        Log.i(TAG, "failure " + uid + " " + failMsg);
    }
}
