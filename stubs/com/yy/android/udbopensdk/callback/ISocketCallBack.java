// Stand-in for the login SDK's socket callback: SocketThread hands it the gateway's one reply.
package com.yy.android.udbopensdk.callback;

public interface ISocketCallBack
{
    void onSuccess(String reply);

    void onFail(String failMsg);
}
