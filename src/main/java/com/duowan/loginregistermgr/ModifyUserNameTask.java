/*
 * Sends a nickname change for the current user as an HTTP POST and reports the raw response in a
 * Message to a LoginListenerCallback. SetInfo supplies the name and callback; Execute reads the
 * uid from UserCurrentData.
 */
package com.duowan.loginregistermgr;

import android.net.Uri;
import android.os.Message;

import com.duowan.config.LoginUserData;
import com.duowan.config.UserCurrentData;
import com.duowan.tqyy.ui.Tq_modifyUserNameUI;
import com.duowan.utils.HttpUtil;

public class ModifyUserNameTask extends Taskbase
{

    private String newUserName;

    private LoginListenerCallback callback;

    @Override
    void Execute()
    {
        LoginUserData loginUserData = UserCurrentData.GetInstance().getmUserLoginInfo();

        String jsonReset = null;
        // With no cached user info, no request is sent, but a message with a null obj is still
        // delivered.
        if (loginUserData != null && loginUserData.getData() != null)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("yyuid=").append(loginUserData.getData().getYyUid());
            // The nickname is URI-encoded, so spaces or '&' cannot break the form body.
            sb.append("&nickName=").append(Uri.encode(newUserName));
            jsonReset = HttpUtil.sendPost(
                    "http://app.example/tqappApi/updateNickName", sb.toString());

        }

        Message msg = new Message();
        msg.what = Tq_modifyUserNameUI.WHAT_MODIFY_USER_NAME;
        // obj holds the response text unparsed, or null when no request was made.
        msg.obj = jsonReset;
        if (callback != null)
        {
            callback.loginResult(msg);
        }
    }

    @Override
    void Stop()
    {

    }

    void SetInfo(String userName, LoginListenerCallback callback)
    {
        this.newUserName = userName;
        this.callback = callback;
    }

}
