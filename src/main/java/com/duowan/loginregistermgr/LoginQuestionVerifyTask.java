/*
 * Logs in by answering a security question. SetInfo stores the answer and question, and Execute
 * wraps them in a DynamicToken.LoginSecq for the OpenUdbSdk call.
 */
package com.duowan.loginregistermgr;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.DynamicToken;

public class LoginQuestionVerifyTask extends Taskbase
{
    private OnResultListener mResultListener;
    private String mstrQuestion = "";
    private String mstrAnswer = "";
    
    @Override
    void Execute()
    {
        // A new token object is built on each Execute from the stored strings.
        DynamicToken.LoginSecq _token = new DynamicToken.LoginSecq();
        _token.answer = mstrAnswer;
        _token.question = mstrQuestion;
        
        OpenUdbSdk.INSTANCE.LoginWithSecQuestion(_token, jumpAppids, jumpSessionids, null, mResultListener);    
    }

    @Override
    void Stop()
    {

    }
    
    /**
     * The answer comes before the question, and LoginRegisterManager passes them swapped to match.
     */
    void SetInfo(String strAnswer, String strQuestion, OnResultListener Listener)
    {
        this.mResultListener = Listener;
        this.mstrQuestion = strQuestion;
        this.mstrAnswer = strAnswer;
    }
}
