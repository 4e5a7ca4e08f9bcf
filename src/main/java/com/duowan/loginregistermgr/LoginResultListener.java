/*
 * Turns OpenUdbSdk login outcomes into Messages, each with a resource id in what and a description
 * string in its Bundle, and passes them to the callback set by SetCallBack. A LoginAck2 is kept in
 * ContextInfo, and its resCode then selects success, picture check, dynamic check or failure.
 * Other results and onFail count as failure. On success it reports to HiidoSDK, puts the session
 * cookies into the WebView CookieManager, starts a background fetch of user details, marks the
 * user logged in, notifies the callback and saves the uid. Failure clears all cookies.
 */
package com.duowan.loginregistermgr;

import android.os.Bundle;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.duowan.application.MainApplication;
import com.duowan.config.ImageMgr;
import com.duowan.config.LoginUserData;
import com.duowan.config.UserConfig;
import com.duowan.config.UserCookie;
import com.duowan.config.UserCurrentData;
import com.duowan.tqyy.R;
import com.duowan.utils.HttpUtil;
import com.duowan.utils.JsonUtil;
import com.yy.android.sdkServices.ContextInfo;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.hiidostatis.api.HiidoSDK;

public class LoginResultListener implements OnResultListener
{
    LoginListenerCallback mCallBack = null;
 
    /**
     * Synchronized with onFail, so results arriving on this shared listener are handled one at a
     * time. A resCode of 0 means success, 1 a picture check, 2 a dynamic check; any other value,
     * for example 3, ends in LoginFail.
     */
    public synchronized void onResult(IUdbResult iUdbResult)
    {
        if (iUdbResult != null&& iUdbResult instanceof LoginAck2)
        {
            LoginAck2 loginAck = (LoginAck2)iUdbResult;
            // Stored before the switch, so even failing acks become the last known ack.
            ContextInfo.getContext().setLastLogAck2(loginAck);
            switch(loginAck.resCode)
            {
            case 0: //login success
                LoginSuccess(loginAck);
                break;
            case 1: //need picverify
                LoginNeedPicverify(loginAck);
                break;
            case 2://need dynamic verify
                LoginDynamicverify(loginAck);
                break;
            default:
                    LoginFail("");
                    break;
            }
        }
        else
        {
            LoginFail("");
        }
    }
    
    public synchronized void onFail(String failMsg){
        
        LoginFail(failMsg);
    }
    
    void SetCallBack(LoginListenerCallback CallBack)
    {
        this.mCallBack = CallBack;
    }
    
    /**
     * GetInfo runs before the flag and the callback, so cookies are already in place when
     * eLoginSuccess is delivered. User details come from a separate thread and may not yet be set
     * at that point. The uid is saved only after the callback.
     */
    void LoginSuccess(LoginAck2 loginAck)
    {
        HiidoSDK.instance().reportLogin(loginAck.yyuid);
        HiidoSDK.instance().reportSuccess(loginAck.yyuid,"login",null,0L,null);
        GetInfo(loginAck); 
        UserCurrentData.GetInstance().setmIsLogin(true);
        Message msg = new Message();
        msg.what = R.id.eLoginSuccess;
        Bundle bundle = new Bundle();
        bundle.putString(MainApplication.getInstance().getString(R.string.login_result_des), MainApplication.getInstance().getString(R.string.login_result_success));
        msg.setData(bundle);
        if (mCallBack != null)
        {
            mCallBack.loginResult(msg);
        }
        SaveConfig(loginAck);
    }
    
    /**
     * Uid of the latest successful login; the request thread started in GetInfo reads this field
     * when it runs.
     */
    long yyuid = 0L;
    void GetInfo(LoginAck2 loginAck)
    {
        this.yyuid = loginAck.yyuid;
        // The cookie JSON from the ack is stored in UserCurrentData, and SetCookie then reads it
        // back from there.
        UserCookie _cookie = JsonUtil.parseObject(loginAck.loginData.cookie, UserCookie.class);
        UserCurrentData.GetInstance().setmCookie(_cookie);
        SetCookie();
        
        Thread getlogindata = new Thread()
        {
            public void run()
            {
               // For example, a yyuid of 12345 sends the query string "yyuid=12345" with the GET
               // request.
               String strParams = "yyuid="+yyuid;
               String jsonreturn = HttpUtil.sendGet("https://app.example/tqappApi/userInfo.do", strParams);
               LoginUserData loginUserData = JsonUtil.parseObject(jsonreturn, LoginUserData.class);
               
               // If the response or its data is null, the cached user info is left as it was, and
               // no message is sent in either case.
               if(loginUserData != null && loginUserData.data != null )
               {
                   loginUserData.data.setYyUid(yyuid);
                   loginUserData.CalFileName();
                   UserCurrentData.GetInstance().setmUserLoginInfo(loginUserData);
                   
                   String strPic = loginUserData.data.getCustomLogoUrl();
                   // The avatar is fetched only when the logo URL is non-null and non-empty; it is
                   // saved under the name taken from getStrPicName.
                   if(strPic != null && strPic.length() > 0)
                   {
                       
                       ImageMgr.GetInstance().GetImageFromUrl(strPic, loginUserData.getStrPicName());
                   }
               }
            }
        };
        getlogindata.start();
    }
    
    void LoginNeedPicverify(LoginAck2 loginAck)
    {
        Message msg = new Message();
        msg.what = R.id.eLoginNeedPicVerify;
        Bundle bundle = new Bundle();
        bundle.putString(MainApplication.getInstance().getString(R.string.login_result_des), MainApplication.getInstance().getString(R.string.login_result_needpicverify));
        // The picture bytes go under the login_piccode key, the same key RefreshPicResultListener
        // uses for a refreshed image.
        bundle.putByteArray(MainApplication.getInstance().getString(R.string.login_piccode), loginAck.picData);
        msg.setData(bundle);
        if (mCallBack != null)
        {
            mCallBack.loginResult(msg);
        }
    }
    
    void LoginDynamicverify(LoginAck2 loginAck)
    {
        Message msg = new Message();
        // Only the first requested token is examined, so the list must hold at least one entry.
        int type = loginAck.dynamicTokenReqs.get(0).tokenType;
        // A tokenType of 2 selects eLoginNeedmobtoken, 4 eLoginNeedhwtoken, 8 eLoginNeedsms and 16
        // eLoginNeedsecquestion; any other value, for example 6, falls back to eLoginFail.
        switch (type)
        {
        case 2:
            msg.what = R.id.eLoginNeedmobtoken;
            break;
        case 4:
            msg.what = R.id.eLoginNeedhwtoken;
            break;
        case 8:
            msg.what = R.id.eLoginNeedsms;
            break;
        case 16:
            msg.what = R.id.eLoginNeedsecquestion;
            break;
        default:
            msg.what = R.id.eLoginFail;
        }

        Bundle bundle = new Bundle();
        // Every dynamic case carries the login_result_fail description, so receivers must tell the
        // cases apart by what.
        bundle.putString(MainApplication.getInstance().getString(R.string.login_result_des), MainApplication.getInstance().getString(R.string.login_result_fail));
        msg.setData(bundle);
        if (mCallBack != null)
        {
            mCallBack.loginResult(msg);
        }
    }
    
    void LoginFail(String failMsg)
    {
        HiidoSDK.instance().reportFailure(0L,"0","loginfail", "0", "0", null );
        Message msg = new Message();
        msg.what = R.id.eLoginFail;
        Bundle bundle = new Bundle();
        bundle.putString(MainApplication.getInstance().getString(R.string.login_result_des), MainApplication.getInstance().getString(R.string.login_result_fail));
        msg.setData(bundle);
        // Cookies are cleared before the callback, so receivers never see session cookies left
        // over from an earlier login.
        ClearCookie();
        if (mCallBack != null)
        {
            mCallBack.loginResult(msg);
        }
        
    }
    
    void SaveConfig(LoginAck2 loginAck)
    {
        UserConfig.getInstance().setYyuid(loginAck.yyuid);
        UserConfig.getInstance().SaveConfig(MainApplication.getInstance());
    }
    
    protected void SetCookie()
    {
        UserCookie _useCookie =  UserCurrentData.GetInstance().getmCookie();
        if (_useCookie != null)
        {
            // All five cookies are written for the URL in the indexurl string resource.
            String url = MainApplication.getInstance().getString(R.string.indexurl);
            CookieManager cookieManager = CookieManager.getInstance();            
            CookieManager.setAcceptFileSchemeCookies(true);
            cookieManager.setAcceptCookie(true);
            
            // Existing cookies are removed first, so only the five values below remain afterwards.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.getCookie(url);
            
            // Each setCookie call adds one name=value pair; for example, "username=" is followed
            // by the parsed username.
            String value = "oauthCookie="+_useCookie.cookie.getOauthCookie();
            cookieManager.setCookie(url, value);
            value = "username="+_useCookie.cookie.getUsername();
            cookieManager.setCookie(url, value);
            value = "password="+_useCookie.cookie.getPassword();
            cookieManager.setCookie(url, value);
            value = "osinfo="+_useCookie.cookie.getOsinfo();
            cookieManager.setCookie(url, value);
            value = "yyuid="+_useCookie.cookie.getYyuid();
            cookieManager.setCookie(url, value);
        

            // Pushes the newly set cookies out through CookieSyncManager.
            CookieSyncManager.getInstance().sync();
        }
        
    }
    
    protected void ClearCookie()
    {
        CookieManager cookieManager = CookieManager.getInstance();            
        cookieManager.setAcceptCookie(true);      
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }
}
