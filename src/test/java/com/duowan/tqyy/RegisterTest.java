/*
 * Checks phone registration on Tq_registerUI against StubServer. The SMS flow reads the code
 * StubServer issued through StubServer.lastCode after the send button is pressed. A refused or
 * failed registration has to keep the screen open and report through the tips dialog, even when
 * the answer comes while the screen is stopped. fieldChecksInOrder walks the form's local checks
 * one field at a time.
 */
package com.duowan.tqyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.stub.StubServer;
import com.duowan.tqyy.ui.Tq_registerUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RegisterTest extends AppTestBase {

    @Test
    public void registerByPhoneThenLogIn() {
        ActivityController<Tq_registerUI> controller = Robolectric.buildActivity(Tq_registerUI.class).setup();
        Tq_registerUI ui = controller.get();
        // The code before sending is remembered so the wait can tell when a new SMS code has been
        // issued for this phone.
        String before = StubServer.lastCode();
        type(ui, R.id.edit_phonenum, "13912345678");
        click(ui, R.id.btn_sendsms);
        waitFor(() -> !StubServer.lastCode().equals(before));
        type(ui, R.id.edit_sms, StubServer.lastCode());
        type(ui, R.id.edit_password, "secret1");
        type(ui, R.id.edit_passwordrepeat, "secret1");
        ((CheckBox) ui.findViewById(R.id.check_info)).setChecked(true);
        click(ui, R.id.btn_register);
        // The screen finishes only after the server accepts the registration.
        waitFor(ui::isFinishing);
        // The registration screen is fully destroyed before the login screen opens.
        controller.pause().stop().destroy();
        // the new account logs in with the phone as passport
        com.duowan.tqyy.ui.Tq_loginIndexUI login = start(com.duowan.tqyy.ui.Tq_loginIndexUI.class);
        // The login is called on the manager directly instead of through the screen's fields. The
        // open login screen finishing shows that the result of the manager call reached it.
        LoginRegisterManager.GetInstance().login("13912345678", "secret1");
        waitFor(login::isFinishing);
    }

    @Test
    public void registeredPhoneAndWrongCodeAreRefused() {
        ActivityController<Tq_registerUI> controller = Robolectric.buildActivity(Tq_registerUI.class).setup();
        Tq_registerUI ui = controller.get();
        // This number is expected to be registered already, so the send is refused.
        type(ui, R.id.edit_phonenum, "13800138000");
        click(ui, R.id.btn_sendsms);
        waitFor(() -> "该手机已经被注册".equals(dialogText(R.id.text_tips)));
        type(ui, R.id.edit_phonenum, "13911112222");
        // This code does not match any issued code, so the registration must fail on the server
        // side.
        type(ui, R.id.edit_sms, "99999");
        type(ui, R.id.edit_password, "secret1");
        type(ui, R.id.edit_passwordrepeat, "secret1");
        ((CheckBox) ui.findViewById(R.id.check_info)).setChecked(true);
        click(ui, R.id.btn_register);
        controller.pause().stop(); // the answer comes while the screen is in the background
        waitFor(() -> "注册失败".equals(dialogText(R.id.text_tips)));
        controller.start().resume();
        // A failed registration leaves the form open with its values kept for another try.
        assertFalse(ui.isFinishing());
        // the same request again within a minute is refused by the connection, and said so
        click(ui, R.id.btn_register);
        // The waiting dialog still comes up for the repeated request even though the connection
        // refuses it.
        assertEquals("注册中...", dialogText(R.id.msg_title));
        waitFor(() -> "注册失败".equals(dialogText(R.id.text_tips)));
    }

    @Test
    public void fieldChecksInOrder() {
        Tq_registerUI ui = start(Tq_registerUI.class);
        click(ui, R.id.btn_sendsms);
        assertEquals("请输入手机号", dialogText(R.id.text_tips));
        // A 149 prefix is refused while 135 and 188 pass. isMobileNO also rejects ten digits, a
        // leading 2 and the empty string.
        type(ui, R.id.edit_phonenum, "14912345678");
        click(ui, R.id.btn_sendsms);
        assertEquals("请输入有效的手机号", dialogText(R.id.text_tips));
        assertTrue(ui.isMobileNO("13512345678") && ui.isMobileNO("18812345678"));
        assertFalse(ui.isMobileNO("1351234567") || ui.isMobileNO("23512345678") || ui.isMobileNO(""));

        // Each row sets one field, named by its resource id name, and expects the next complaint.
        // Earlier values stay in place, so the checks run phone, SMS code, password, repeat,
        // match, agreement, and filling one field reveals the next check.
        String[][] steps = {
                {"edit_phonenum", "", "请输入手机号"}, {"edit_phonenum", "13512345678", "请输入短信验证码"},
                {"edit_sms", "1234", "请输入密码"}, {"edit_password", "abc123", "请输入重复密码"},
                {"edit_passwordrepeat", "abc124", "两次输入的密码不相同"}, {"edit_passwordrepeat", "abc123", "请勾选用户协议"}};
        for (String[] step : steps) {
            // getIdentifier turns the row's name into the view id at run time, within the app's
            // own package.
            type(ui, ui.getResources().getIdentifier(step[0], "id", ui.getPackageName()), step[1]);
            click(ui, R.id.btn_register);
            assertEquals(step[2], dialogText(R.id.text_tips));
        }
    }
}
