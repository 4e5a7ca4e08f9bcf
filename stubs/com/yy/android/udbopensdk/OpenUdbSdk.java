// Stand-in for the login SDK's client (outside code, not served by any registry). Each call
// becomes one request line of URL-encoded fields, sent through the project's own SocketConnect to
// the login gateway; the gateway's JSON reply is turned into the entity the listener expects.
// The second-step calls (picture refresh, SMS, tokens, question) carry on the login that the last
// password login started.
package com.yy.android.udbopensdk;

import android.content.Context;

import com.google.gson.Gson;
import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.connect.SocketConnect;
import com.yy.android.udbopensdk.entity.DynamicToken;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public enum OpenUdbSdk
{
    INSTANCE;

    public String currip = "";

    private Context mContext;
    private volatile String mPassport = "";
    private volatile String mPicId = "";

    public void init(Context context)
    {
        mContext = context;
    }

    public Context getContext()
    {
        return mContext;
    }

    public void LoginWithPassword(String passport, String password, String[] appids, String[] sessionids, Object extra, OnResultListener listener)
    {
        LoginWithPassword(passport, password, "", "", appids, sessionids, extra, listener);
    }

    public void LoginWithPassword(String passport, String password, String picId, String picCode, String[] appids, String[] sessionids, Object extra, OnResultListener listener)
    {
        mPassport = passport;
        send(LoginAck2.class, listener, "op", "login", "passport", passport, "password", password, "picId", picId,
                "picCode", picCode, "appids", join(appids), "sessionids", join(sessionids));
    }

    public void LoginWithSMSCode(String code, String[] appids, String[] sessionids, Object extra, OnResultListener listener)
    {
        sendToken("8", code, appids, sessionids, listener);
    }

    public void LoginWithMobileToken(String token, String[] appids, String[] sessionids, Object extra, OnResultListener listener)
    {
        sendToken("2", token, appids, sessionids, listener);
    }

    public void LoginWithHWToken(String token, String[] appids, String[] sessionids, Object extra, OnResultListener listener)
    {
        sendToken("4", token, appids, sessionids, listener);
    }

    public void LoginWithSecQuestion(DynamicToken.LoginSecq secq, String[] appids, String[] sessionids, Object extra, OnResultListener listener)
    {
        sendToken("16", secq.answer, appids, sessionids, listener);
    }

    public void ShortcutLogin(long yyuid, String[] appids, String[] sessionids, OnResultListener listener)
    {
        send(LoginAck2.class, listener, "op", "shortcut", "yyuid", Long.toString(yyuid), "appids", join(appids), "sessionids", join(sessionids));
    }

    public void refreshIdentifyCode(OnResultListener listener)
    {
        send(GetPicCodeAck.class, listener, "op", "refreshPic", "passport", mPassport, "picId", mPicId);
    }

    public void GetSMSCodeByPwd(Object extra, OnResultListener listener)
    {
        send(SendSmsCode4RegAck.class, listener, "op", "loginSms", "passport", mPassport);
    }

    public void registerGetSMSCode(String phone, OnResultListener listener)
    {
        send(SendSmsCode4RegAck.class, listener, "op", "registerSms", "phone", phone);
    }

    public void registerByPhone(String phone, String password, String smsCode, Object extra, OnResultListener listener)
    {
        send(Register4PhoneAck.class, listener, "op", "register", "phone", phone, "password", password, "code", smsCode);
    }

    private void sendToken(String tokenType, String token, String[] appids, String[] sessionids, OnResultListener listener)
    {
        send(LoginAck2.class, listener, "op", "token", "passport", mPassport, "tokenType", tokenType, "token", token,
                "appids", join(appids), "sessionids", join(sessionids));
    }

    private void send(final Class<? extends IUdbResult> type, final OnResultListener listener, String... fields)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2)
        {
            sb.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(encode(fields[i + 1]));
        }
        final String request = sb.toString();
        ISocketParams params = new ISocketParams()
        {
            public String toString4RepeatChecking()
            {
                return request;
            }
        };
        SocketConnect.INSTANCE.connect(params, new ISocketCallBack()
        {
            public void onSuccess(String reply)
            {
                IUdbResult result;
                try
                {
                    result = new Gson().fromJson(reply, type);
                }
                catch (RuntimeException e)
                {
                    listener.onFail("bad reply: " + reply);
                    return;
                }
                if (result instanceof LoginAck2)
                {
                    mPicId = ((LoginAck2) result).picId;
                }
                else if (result instanceof GetPicCodeAck)
                {
                    mPicId = ((GetPicCodeAck) result).strInternalId;
                }
                listener.onResult(result);
            }

            public void onFail(String failMsg)
            {
                listener.onFail(failMsg);
            }
        }, System.currentTimeMillis());
    }

    private static String join(String[] values)
    {
        return values == null ? "" : String.join(",", values);
    }

    private static String encode(String value)
    {
        try
        {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
