/*
 * Drives the login screens end to end against StubServer. Each test types credentials on
 * Tq_loginIndexUI, presses login and checks the dialogs, toasts and user state that follow.
 * Accounts that need a second step go through loginToVerify, which catches the intent the login
 * screen starts, builds Tq_loginVerifyUI from it and checks which verification panel shows.
 * assertLoggedIn then checks the shared UserConfig and UserCurrentData singletons. Each passport
 * is expected to lead to its own verification kind and yyuid, from 10001 to 10006, so the tests
 * depend on the accounts StubServer answers for.
 */
package com.duowan.tqyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.duowan.config.UserConfig;
import com.duowan.config.UserCurrentData;
import com.duowan.stub.StubServer;
import com.duowan.tqyy.ui.Tq_loginIndexUI;
import com.duowan.tqyy.ui.Tq_loginVerifyUI;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    /** Types the password login and returns the verify screen the gateway's answer opens. */
    private Tq_loginVerifyUI loginToVerify(String passport, String password, int panel) {
        Tq_loginIndexUI ui = start(Tq_loginIndexUI.class);
        type(ui, R.id.edit_passport, passport);
        type(ui, R.id.edit_password, password);
        click(ui, R.id.btn_login);
        // The next activity is started only once the gateway answers, so the wait polls with
        // peekNextStartedActivity, which leaves the intent queued; getNextStartedActivity then
        // takes it off the queue.
        waitFor(() -> shadowOf(ui).peekNextStartedActivity() != null);
        Intent next = shadowOf(ui).getNextStartedActivity();
        // The verify screen is built from that very intent, so any extras the login screen put in
        // it reach the new activity. The visible panel then proves the answer chose the expected
        // verification kind.
        Tq_loginVerifyUI verify = Robolectric.buildActivity(Tq_loginVerifyUI.class, next).setup().get();
        assertEquals(View.VISIBLE, verify.findViewById(panel).getVisibility());
        return verify;
    }

    /**
     * Waits for the success toast and for the verify screen finishing together, since the toast
     * alone does not show the screen has closed. Only then are the stored yyuid and the login flag
     * checked.
     */
    private void assertLoggedIn(Tq_loginVerifyUI verify, long yyuid) {
        waitFor(() -> "登录成功".equals(toast()) && verify.isFinishing());
        assertEquals(yyuid, UserConfig.getInstance().getYyuid());
        assertTrue(UserCurrentData.GetInstance().ismIsLogin());
    }

    @Test
    public void passwordLoginSetsUserCookiesAndAvatar() {
        Tq_loginIndexUI ui = start(Tq_loginIndexUI.class);
        type(ui, R.id.edit_passport, "alice");
        type(ui, R.id.edit_password, "pass123");
        click(ui, R.id.btn_login);
        // Read right after the click and before any wait, so the waiting dialog must already be up
        // while the request is still pending.
        assertEquals("登录中...", dialogText(R.id.msg_title));
        waitFor(() -> "登录成功".equals(toast()));
        assertTrue(ui.isFinishing());
        assertTrue(UserCurrentData.GetInstance().ismIsLogin());
        assertEquals(10001L, UserConfig.getInstance().getYyuid());
        // Profile data and the avatar arrive after the login result, so they get a wait of their
        // own. The image key is built from the yyuid: 10001 gives userpic_10001.png.
        waitFor(() -> UserCurrentData.GetInstance().getmUserLoginInfo() != null
                && com.duowan.config.ImageMgr.GetInstance().GetImage("userpic_10001.png") != null);
        assertEquals("小明", UserCurrentData.GetInstance().getmUserLoginInfo().getData().getNickName());
        // getCookie returns every cookie for the host in one string, so the check looks for both
        // pairs inside it. The whole string is passed as the assertion message to show what was
        // actually set.
        String cookie = CookieManager.getInstance().getCookie("http://m.tq.example/");
        assertTrue(cookie, cookie.contains("yyuid=10001") && cookie.contains("username=alice"));
    }

    @Test
    public void resultWhileInTheBackgroundStillEndsTheWait() {
        // The controller is kept so the screen can be paused and stopped while the request is
        // pending, then brought back afterwards.
        org.robolectric.android.controller.ActivityController<Tq_loginIndexUI> controller = Robolectric.buildActivity(Tq_loginIndexUI.class).setup();
        Tq_loginIndexUI ui = controller.get();
        type(ui, R.id.edit_passport, "alice");
        type(ui, R.id.edit_password, "pass123");
        click(ui, R.id.btn_login);
        // From here on the answer arrives while the screen is in the background.
        controller.pause().stop();
        waitFor(() -> "登录成功".equals(toast()));
        controller.start().resume();
        // After resuming, the test expects dialogText to give null, meaning the waiting dialog was
        // closed even though the result came while the screen was stopped.
        assertEquals(null, dialogText(R.id.msg_title));
        assertTrue(ui.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowDialogs() {
        Tq_loginIndexUI ui = start(Tq_loginIndexUI.class);
        // The field checks run before any request. An empty passport is reported first, then an
        // empty password, and only with both filled does the wrong password reach the server and
        // come back as a failure dialog.
        click(ui, R.id.btn_login);
        assertEquals("请输入用户名", dialogText(R.id.text_tips));
        type(ui, R.id.edit_passport, "alice");
        click(ui, R.id.btn_login);
        assertEquals("请输入密码", dialogText(R.id.text_tips));
        type(ui, R.id.edit_password, "wrong");
        click(ui, R.id.btn_login);
        waitFor(() -> "登录失败".equals(dialogText(R.id.text_tips)));
        // A failed login leaves the screen open for another try.
        assertTrue(!ui.isFinishing());
    }

    @Test
    public void pictureCodeLoginWithRefresh() {
        Tq_loginVerifyUI verify = loginToVerify("bob", "pass456", R.id.div_picverify);
        // Read as soon as the verify screen is open, so it holds the picture code StubServer
        // issued for this screen.
        String first = StubServer.lastCode();
        click(verify, R.id.btn_ok_pic);
        assertEquals("请输入图片验证码", dialogText(R.id.text_tips));
        type(verify, R.id.edit_piccode, first);
        click(verify, R.id.btn_ok_pic);
        // Each empty field is reported in turn, picture code, then passport, then password, so the
        // click does not reach the server until all three are filled.
        assertEquals("请输入用户名", dialogText(R.id.text_tips));
        type(verify, R.id.edit_passport, "bob");
        click(verify, R.id.btn_ok_pic);
        assertEquals("请输入密码", dialogText(R.id.text_tips));
        android.widget.ImageView picture = verify.findViewById(R.id.pic_verifycode);
        Object shown = picture.getDrawable();
        click(verify, R.id.btn_changepic);
        // The wait compares the drawable by identity, so it ends only once the refresh has put a
        // new picture in place. The code typed next is read after the refresh, so the login uses
        // the newest code.
        waitFor(() -> picture.getDrawable() != shown);
        type(verify, R.id.edit_piccode, StubServer.lastCode());
        type(verify, R.id.edit_password, "pass456");
        click(verify, R.id.btn_ok_pic);
        assertLoggedIn(verify, 10002L);
    }

    @Test
    public void smsCodeLogin() {
        Tq_loginVerifyUI verify = loginToVerify("carol", "pass789", R.id.div_smsverify);
        // The bound phone number comes with the gateway's answer and is shown before any SMS is
        // sent.
        assertEquals("绑定手机号码为：13800138002", ((android.widget.TextView) verify.findViewById(R.id.text_phone)).getText().toString());
        // The previous code is remembered so the wait can tell when StubServer has issued the new
        // SMS code.
        String before = StubServer.lastCode();
        click(verify, R.id.btn_sendsms);
        waitFor(() -> !StubServer.lastCode().equals(before));
        type(verify, R.id.edit_sms, StubServer.lastCode());
        click(verify, R.id.btn_ok_smstaken);
        assertLoggedIn(verify, 10003L);
    }

    @Test
    public void mobileTokenLogin() {
        Tq_loginVerifyUI verify = loginToVerify("dave", "passabc", R.id.div_mobtokenverify);
        type(verify, R.id.edit_mobtaken, "246810");
        click(verify, R.id.btn_ok_mobtaken);
        assertLoggedIn(verify, 10004L);
    }

    @Test
    public void hardwareTokenLoginAndWrongToken() {
        Tq_loginVerifyUI verify = loginToVerify("erin", "passdef", R.id.div_hwtokenverify);
        click(verify, R.id.btn_ok_hwtaken);
        // An empty token is refused on the screen itself; a wrong one goes to the server and
        // fails. The verify screen stays usable after both, so the right token can be entered in
        // the same screen.
        assertEquals("请输入验证码", dialogText(R.id.text_tips));
        type(verify, R.id.edit_hwtaken, "000000");
        click(verify, R.id.btn_ok_hwtaken);
        waitFor(() -> "登录失败".equals(dialogText(R.id.text_tips)));
        type(verify, R.id.edit_hwtaken, "135790");
        click(verify, R.id.btn_ok_hwtaken);
        assertLoggedIn(verify, 10005L);
    }

    @Test
    public void securityQuestionLogin() {
        Tq_loginVerifyUI verify = loginToVerify("frank", "passghi", R.id.div_secquestionverify);
        // The question text is taken from the gateway's answer and shown before anything is typed.
        assertEquals("您的小学名称？", ((android.widget.TextView) verify.findViewById(R.id.text_secquestion)).getText().toString());
        type(verify, R.id.edit_secquestion, "实验小学");
        click(verify, R.id.btn_ok_secquestion);
        assertLoggedIn(verify, 10006L);
        assertNotNull(UserConfig.getInstance());
    }
}
