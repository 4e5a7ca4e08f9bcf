package com.duowan.tqyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.duowan.config.UserConfig;
import com.duowan.config.UserCurrentData;
import com.duowan.tqyy.ui.Tq_loginIndexUI;

import org.junit.Test;

public class LoginJobTest extends JobTestBase {

    @Test
    public void passwordLoginSetsUserAndCookies() {
        Tq_loginIndexUI ui = start(Tq_loginIndexUI.class);
        type(ui, R.id.edit_passport, "alice");
        type(ui, R.id.edit_password, "pass123");
        click(ui, R.id.btn_login);
        waitFor(() -> "登录成功".equals(toast()));
        assertTrue(UserCurrentData.GetInstance().ismIsLogin());
        assertEquals(10001L, UserConfig.getInstance().getYyuid());
        waitFor(() -> UserCurrentData.GetInstance().getmUserLoginInfo() != null);
        assertEquals("小明", UserCurrentData.GetInstance().getmUserLoginInfo().getData().getNickName());
        String cookie = CookieManager.getInstance().getCookie("http://m.tq.example/");
        assertTrue(cookie, cookie.contains("yyuid=10001"));
    }
}
