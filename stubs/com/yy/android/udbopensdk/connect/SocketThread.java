// Stand-in for the login SDK's socket worker: writes the one request line on the connected
// socket, reads the gateway's one reply line and hands it to the callback.
package com.yy.android.udbopensdk.connect;

import com.yy.android.tools.ErrorCode;
import com.yy.android.udbopensdk.callback.ISocketCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SocketThread implements Runnable
{
    private final Socket socket;
    private final ISocketParams params;
    private final ISocketCallBack callBack;

    public SocketThread(Socket socket, ISocketParams params, ISocketCallBack callBack)
    {
        this.socket = socket;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void run()
    {
        String reply = null;
        try (Socket s = socket)
        {
            OutputStream out = s.getOutputStream();
            out.write((params.toString4RepeatChecking() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            reply = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
        catch (IOException e)
        {
            reply = null;
        }
        if (reply == null)
        {
            callBack.onFail(ErrorCode.get(-123));
        }
        else
        {
            callBack.onSuccess(reply);
        }
    }
}
