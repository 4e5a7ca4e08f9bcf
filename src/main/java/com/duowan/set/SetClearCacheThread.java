/*
 * Deletes the app's private "webview" directory on a background thread, then posts a
 * clearcachefinish message to the handler.
 */
package com.duowan.set;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.duowan.application.MainApplication;
import com.duowan.tqyy.R;
import com.duowan.utils.FileLoaderUtil;

import java.io.File;

public class SetClearCacheThread extends Thread {
    Handler handler;
    public void SetHandler(Handler hdl) {
        handler = hdl;
    }
    @Override
    public void run() {
        File fileWebviewDir =MainApplication.getInstance().getDir("webview", Context.MODE_PRIVATE);
        FileLoaderUtil.delete(fileWebviewDir);
        Message msg=new Message();
        msg.what = R.id.clearcachefinish;
        // Without SetHandler before start(), the deletion still runs but no completion is
        // reported.
        if (handler!=null) handler.sendMessage(msg);
    }
}
