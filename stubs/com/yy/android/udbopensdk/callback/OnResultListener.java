// Stand-in for the login SDK's result listener (outside code, not served by any registry).
package com.yy.android.udbopensdk.callback;

public interface OnResultListener
{
    void onResult(IUdbResult iUdbResult);

    void onFail(String failMsg);
}
