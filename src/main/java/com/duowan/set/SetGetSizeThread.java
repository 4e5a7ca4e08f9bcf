/*
 * Measures the total size of the app's private "webview" directory off the UI thread and posts the
 * formatted size as a getcachesize message whose obj is the display string.
 */
package com.duowan.set;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.duowan.application.MainApplication;
import com.duowan.tqyy.R;
import com.duowan.utils.FileLoaderUtil;

import java.io.File;

public class SetGetSizeThread extends Thread {
    Handler handler;
    public void SetHandler(Handler hdl) {
        handler = hdl;
    }
    @Override
    public void run() {
        File fileWebviewDir =MainApplication.getInstance().getDir("webview", Context.MODE_PRIVATE);
        long sizeCache=0;
        try {
            sizeCache= FileLoaderUtil.getFileSize(fileWebviewDir);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        String strSizeCache = FileLoaderUtil.FormetFileSize(sizeCache);
        if(sizeCache == 0 )strSizeCache="0KB";
        Message msg=new Message();
        msg.what = R.id.getcachesize;
        msg.obj =strSizeCache;
        if (handler!=null) handler.sendMessage(msg);
    }
}
