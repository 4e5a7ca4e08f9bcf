// Stand-in for the login SDK's preference store: keeps the last address reached.
package com.yy.android.sdkServices;

public class SharedPreferencesHelper
{
    private static String lastIp = "";

    public static void saveIp(String ip)
    {
        lastIp = ip;
    }
}
