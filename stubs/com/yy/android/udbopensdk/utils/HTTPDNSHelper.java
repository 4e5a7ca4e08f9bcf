// Stand-in for the login SDK's HTTP DNS lookup. No HTTP DNS service is reached: it answers with
// no address, so the caller falls back to its own host name or address list.
package com.yy.android.udbopensdk.utils;

public class HTTPDNSHelper
{
    public interface AddTopIpListener
    {
        void addTopIp(String paramString, long time);
    }

    public static void getIPFromHTTP(AddTopIpListener listener)
    {
        listener.addTopIp("", System.currentTimeMillis());
    }
}
