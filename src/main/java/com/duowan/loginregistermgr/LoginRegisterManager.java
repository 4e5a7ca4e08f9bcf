/*
 * Lazily created singleton that starts every login, registration, SMS and picture-code request and
 * funnels their results onto one handler. InitMgr must run first: it builds the result listeners,
 * each pointing back at this manager, and starts a worker thread bound to a Workinghandler; the
 * request and result methods use these fields. Each request comes in two forms. The plain method
 * runs a fresh task on a new Thread, and the task-prefixed one queues it on the worker thread.
 * Results return through loginResult, which forwards each Message to the same handler that
 * Register and UnRegister give callbacks to.
 */
package com.duowan.loginregistermgr;

import android.os.Message;
import android.webkit.CookieManager;

import com.duowan.application.MainApplication;
import com.duowan.config.UserConfig;
import com.duowan.config.UserCurrentData;

public class LoginRegisterManager implements LoginListenerCallback
{    
    private static LoginRegisterManager   mInstance = null;
    private LoginResultListener        mloginResultListener = null;
    private RefreshPicResultListener   mrefreshPicResultListener = null;
    private SendSmsResultListener      msendSmsResultListener = null;
    private Workinghandler             mworkingHandler = null;
    private WorkingThread              mworkingThread = null;
    private RegisterResultListener      mregisterResultListener = null;
    
    /**
     * Only stored and returned here; starts false.
     */
    private boolean mbQuitRecent = false;
    

    public boolean isMbQuitRecent()
    {
        return mbQuitRecent;
    }

    public void setMbQuitRecent(boolean mbQuitRecent)
    {
        this.mbQuitRecent = mbQuitRecent;
    }

    /**
     * The synchronized lock lets concurrent first calls create just one instance; every later call
     * returns that same object.
     */
    public static synchronized LoginRegisterManager GetInstance()
    {
        if (mInstance == null )
        {
            mInstance = new LoginRegisterManager();
        }
        return mInstance;
    }
    
    /**
     * All listener, handler and thread fields stay null until InitMgr runs.
     */
    private LoginRegisterManager()
    {
    
    }
    
    /**
     * A second call builds new listeners and starts another worker thread, replacing this
     * manager's references to the earlier ones.
     */
    public void InitMgr()
    {
        mloginResultListener = new LoginResultListener();
        mloginResultListener.SetCallBack(this);
        
        mrefreshPicResultListener = new RefreshPicResultListener();
        mrefreshPicResultListener.SetCallBack(this);
        
        msendSmsResultListener = new SendSmsResultListener();
        msendSmsResultListener.SetCallBack(this);
        
        mworkingHandler = new Workinghandler();
        mworkingThread = new WorkingThread();
        // The handler is attached before start(), so it is already in place when the thread begins
        // running.
        mworkingThread.SetHandler(mworkingHandler);
        mworkingThread.start();
        
        mregisterResultListener = new RegisterResultListener();
        mregisterResultListener.SetCallBack(this);
    }
    
    /**
     * Only the worker thread is asked to quit; the listeners and handler remain. Called before
     * InitMgr, it throws NullPointerException because mworkingThread is still null.
     */
    public void UnInitMgr()
    {
        mworkingThread.Quit();
    }
    
    @Override
    public void loginResult(Message msg)
    {
        // Called from task or SDK threads; the message is passed on to the handler rather than
        // processed on the calling thread.
        mworkingHandler.sendMessage(msg);
    }

    public void Register(WorkingCallBack callback)
    {
        mworkingHandler.Register(callback);
    }
    
    public void UnRegister(WorkingCallBack callback)
    {
        mworkingHandler.UnRegister(callback);
    }

    /**
     * Returns at once and runs the task on its own new thread. tasklogin builds the same task but
     * queues it, so its timing depends on WorkingThread and the tasks queued before it.
     */
    public void login(String strPassport, String strPassword)
    {
        LoginTask task = new LoginTask();
        task.SetInfo(strPassport, strPassword, mloginResultListener);
        new Thread(task).start();
    }
    
    public void tasklogin(String strPassport, String strPassword) {
        LoginTask task = new LoginTask();
        task.SetInfo(strPassport, strPassword, mloginResultListener);
        mworkingThread.AddTask(task);
    }
    
    /**
     * Password login that also sends the entered picture code and its id; the outcome arrives
     * through the same login listener.
     */
    public void loginPic(String strPassport, String strPassword, String picCode, String picIdString)
    {
        LoginPicVerifyTask task = new LoginPicVerifyTask();
        task.SetInfo(strPassport, strPassword, picCode, picIdString, mloginResultListener);
        new Thread(task).start();
    }
    
    public void taskloginPic(String strPassport, String strPassword, String picCode, String picIdString)
    {
        LoginPicVerifyTask task = new LoginPicVerifyTask();
        task.SetInfo(strPassport, strPassword, picCode, picIdString, mloginResultListener);
        mworkingThread.AddTask(task);
    }
    
    /**
     * The SMS, mobile-token and HW-token logins all report to mloginResultListener, so their
     * results reach receivers as the same login message kinds.
     */
    public void loginSms(String strToken)
    {
        LoginSmsVerifyTask task = new LoginSmsVerifyTask();
        task.SetInfo(strToken, mloginResultListener);
        new Thread(task).start();
    }
    
    public void taskloginSms(String strToken)
    {
        LoginSmsVerifyTask task = new LoginSmsVerifyTask();
        task.SetInfo(strToken, mloginResultListener);
        mworkingThread.AddTask(task);
    }

    public void loginMobleToken(String strToken)
    {
        LoginMobleTokenVerifyTask task = new LoginMobleTokenVerifyTask();
        task.SetInfo(strToken, mloginResultListener);
        new Thread(task).start();
    }
    
    public void taskloginMobleToken(String strToken)
    {
        LoginMobleTokenVerifyTask task = new LoginMobleTokenVerifyTask();
        task.SetInfo(strToken, mloginResultListener);
        mworkingThread.AddTask(task);
    }

    public void loginHWToken(String strToken)
    {
        LoginHWTokenVerifyTask task = new LoginHWTokenVerifyTask();
        task.SetInfo(strToken, mloginResultListener);
        new Thread(task).start();
    }
    
    public void taskloginHWToken(String strToken)
    {
        LoginHWTokenVerifyTask task = new LoginHWTokenVerifyTask();
        task.SetInfo(strToken, mloginResultListener);
        mworkingThread.AddTask(task);
    }

    /**
     * The question is taken first here, but SetInfo expects the answer first, so the arguments are
     * passed in reverse.
     */
    public void loginQuestion(String strQuestion, String strAnswer)
    {
        LoginQuestionVerifyTask task = new LoginQuestionVerifyTask();
        task.SetInfo(strAnswer, strQuestion, mloginResultListener);
        new Thread(task).start();
    }
    
    public void taskloginQuestion(String strQuestion, String strAnswer)
    {
        LoginQuestionVerifyTask task = new LoginQuestionVerifyTask();
        task.SetInfo(strAnswer, strQuestion, mloginResultListener);
        mworkingThread.AddTask(task);
    }
    
    /**
     * The new picture arrives through mrefreshPicResultListener as a refreshPicCode message.
     */
    public void refreshPicCode()
    {
        RefreshPicTask task = new RefreshPicTask();
        task.SetInfo(mrefreshPicResultListener);
        new Thread(task).start();
    }
    
    public void taskrefreshPicCode()
    {
        RefreshPicTask task = new RefreshPicTask();
        task.SetInfo(mrefreshPicResultListener);
        mworkingThread.AddTask(task);
    }
    
    /**
     * sendSms and sendRegisterSms share msendSmsResultListener, so both report through the same
     * listener.
     */
    public void sendSms()
    {
        SendLoginSmsTask task = new SendLoginSmsTask();
        task.SetInfo(msendSmsResultListener);
        new Thread(task).start();
    }
    
    public void tasksendSms()
    {
        SendLoginSmsTask task = new SendLoginSmsTask();
        task.SetInfo(msendSmsResultListener);
        mworkingThread.AddTask(task);
    }
    
    /**
     * The arguments here are phone, SMS code, password, but RegisterTask.SetInfo receives phone,
     * password, SMS code.
     */
    public void register(String strPhone,String strSmsCode, String strPassword)
    {
        RegisterTask task = new RegisterTask();
        task.SetInfo(strPhone, strPassword, strSmsCode, mregisterResultListener);
        new Thread(task).start();
    }
    
    public void taskregister(String strPhone,String strSmsCode, String strPassword)
    {
        RegisterTask task = new RegisterTask();
        task.SetInfo(strPhone, strPassword, strSmsCode, mregisterResultListener);
        mworkingThread.AddTask(task);
    }
    
    public void sendRegisterSms(String strPhone)
    {
        SendRegisterSmsTask task = new SendRegisterSmsTask();
        task.SetInfo(strPhone, msendSmsResultListener);
        new Thread(task).start();
    }
    
    public void tasksendRegisterSms(String strPhone)
    {
        SendRegisterSmsTask task = new SendRegisterSmsTask();
        task.SetInfo(strPhone, msendSmsResultListener);
        mworkingThread.AddTask(task);
    }
    
    /**
     * Logs in from a stored uid alone; the result comes back through the login listener like the
     * other logins.
     */
    public void shortcutLogin(long yyuid)
    {
        ShortcutLoginTask task = new ShortcutLoginTask();
        task.SetInfo(yyuid, mloginResultListener);
        new Thread(task).start();
    }
    
    public void taskshortcutLogin(long yyuid)
    {
        ShortcutLoginTask task = new ShortcutLoginTask();
        task.SetInfo(yyuid, mloginResultListener);
        mworkingThread.AddTask(task);
    }
    
    /**
     * Runs synchronously on the caller's thread with no SDK call. It resets the saved uid to 0L
     * and persists it, marks the user logged out, drops the cached user info and wipes all WebView
     * cookies.
     */
    public void QuitLogin()
    {
        UserConfig.getInstance().setYyuid(0L);
        UserConfig.getInstance().SaveConfig(MainApplication.getInstance());
        UserCurrentData.GetInstance().setmIsLogin(false);
        UserCurrentData.GetInstance().setmUserLoginInfo(null);
        ClearCookie();
    }


    /**
     * Acceptance stays on, and then session cookies and all other cookies are removed; this
     * matches LoginResultListener.ClearCookie.
     */
    protected void ClearCookie()
    {
        CookieManager cookieManager = CookieManager.getInstance();            
        cookieManager.setAcceptCookie(true);      
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }
    
    /**
     * Passes the manager itself as the callback, so the task's Message re-enters through
     * loginResult and reaches the handler. It runs on a new Thread, not on the worker queue.
     */
    public void taskModifyUserName(final String userName)
    {
        ModifyUserNameTask task = new ModifyUserNameTask();
        task.SetInfo(userName, this);
        new Thread(task).start();
    }
}
