// Stand-in for the login SDK's request: its text is both what is sent and the repeat-check key.
package com.yy.android.udbopensdk.connect;

public interface ISocketParams
{
    String toString4RepeatChecking();
}
