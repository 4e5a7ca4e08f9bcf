/*
 * Routes the cache threads' messages, on this handler's looper, to the settings screen:
 * getcachesize hands its String obj to SetClearCache, and clearcachefinish calls ClearFinish.
 */
package com.duowan.set;

import android.os.Handler;
import android.os.Message;

import com.duowan.tqyy.R;
import com.duowan.tqyy.ui.Tq_settingUI;

public class SetHandler extends Handler {
    private Tq_settingUI activity;

    public SetHandler(Tq_settingUI action) {
        activity = action;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getcachesize:
                activity.SetClearCache((String)msg.obj);
                break;
            case R.id.clearcachefinish:
                activity.ClearFinish();
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
