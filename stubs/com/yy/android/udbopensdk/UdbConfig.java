// Stand-in for the login SDK's configuration. The debug endpoint comes from the system
// properties udb.debug.address and udb.debug.port, which every run sets to the stand-in gateway
// on this machine; debug is on whenever a port is given.
package com.yy.android.udbopensdk;

public enum UdbConfig
{
    INSTANCE;

    public boolean isDebug()
    {
        return getDebugPort() > 0;
    }

    public String getDebugAddress()
    {
        return System.getProperty("udb.debug.address", "127.0.0.1");
    }

    public int getDebugPort()
    {
        return Integer.getInteger("udb.debug.port", 0);
    }
}
