// Stand-in for the login SDK's network helper: asks the system whether Wi-Fi is the active network.
package com.yy.android.udbopensdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.android.udbopensdk.OpenUdbSdk;

public class CommonUtils
{
    public static boolean isWifiConnected()
    {
        Context context = OpenUdbSdk.INSTANCE.getContext();
        if (context == null)
        {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
