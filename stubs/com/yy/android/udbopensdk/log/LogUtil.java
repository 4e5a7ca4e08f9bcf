// Stand-in for the login SDK's logger: formats and writes to the Android log.
package com.yy.android.udbopensdk.log;

import android.util.Log;

public class LogUtil
{
    public static void i(String tag, String format, Object... args)
    {
        Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String tag, String format, Object... args)
    {
        Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }
}
