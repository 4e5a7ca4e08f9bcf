package com.duowan.loginregistermgr;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.duowan.tqyy.AppTestBase;
import com.duowan.tqyy.R;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerRulesTest extends AppTestBase {

    private static LoginAck2 ack(int resCode, int tokenType) {
        LoginAck2 ack = new LoginAck2();
        ack.resCode = resCode;
        LoginAck2.DynamicTokenReq req = new LoginAck2.DynamicTokenReq();
        req.tokenType = tokenType;
        ack.dynamicTokenReqs.add(req);
        return ack;
    }

    @Test
    public void loginResultDispatch() {
        final List<Integer> whats = new ArrayList<Integer>();
        LoginResultListener listener = new LoginResultListener();
        listener.SetCallBack(new LoginListenerCallback() {
            public void loginResult(Message msg) {
                whats.add(msg.what);
            }
        });
        int[][] cases = {{0, 0, R.id.eLoginSuccess}, {1, 0, R.id.eLoginNeedPicVerify}, {2, 2, R.id.eLoginNeedmobtoken},
                {2, 4, R.id.eLoginNeedhwtoken}, {2, 8, R.id.eLoginNeedsms}, {2, 16, R.id.eLoginNeedsecquestion},
                {2, 32, R.id.eLoginFail}, {7, 0, R.id.eLoginFail}};
        for (int[] c : cases) {
            listener.onResult(ack(c[0], c[1]));
            assertEquals(c[2], (int) whats.get(whats.size() - 1));
        }
        listener.onResult(new SendSmsCode4RegAck());
        listener.onFail("-121 connect failed");
        assertEquals(Collections.nCopies(2, R.id.eLoginFail), whats.subList(cases.length, whats.size()));
    }

    @Test
    public void queuedRequestsRunInOrderAndReachTheScreens() throws Exception {
        final List<Integer> whats = Collections.synchronizedList(new ArrayList<Integer>());
        LoginRegisterManager.GetInstance().Register(new WorkingCallBack() {
            public boolean handleMessage(Message msg) {
                whats.add(msg.what);
                return true;
            }
        });
        LoginRegisterManager.GetInstance().tasksendRegisterSms("13800138001");
        LoginRegisterManager.GetInstance().tasklogin("alice", "nope");
        waitFor(() -> whats.size() == 2);
        assertEquals(2, whats.size());
        assertEquals(true, whats.contains(R.id.registerphonefail) && whats.contains(R.id.eLoginFail));

        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        WorkingThread thread = new WorkingThread();
        for (final String name : new String[] {"a", "b", "c"}) {
            thread.AddTask(new Taskbase() {
                void Execute() {
                    ran.add(name);
                }

                void Stop() {
                }
            });
        }
        thread.start();
        waitFor(() -> ran.size() == 3);
        thread.Quit();
        assertEquals(java.util.Arrays.asList("a", "b", "c"), ran);
        thread.join(2000);
        assertEquals(false, thread.isAlive());
    }

    @Test
    public void handlerStopsAtCallbackReturningFalse() {
        final List<String> seen = new ArrayList<String>();
        Workinghandler handler = new Workinghandler();
        for (final String name : new String[] {"first", "stop", "never"}) {
            handler.Register(new WorkingCallBack() {
                public boolean handleMessage(Message msg) {
                    seen.add(name);
                    return !name.equals("stop");
                }
            });
        }
        handler.handleMessage(new Message());
        assertEquals(java.util.Arrays.asList("first", "stop"), seen);
    }
}
