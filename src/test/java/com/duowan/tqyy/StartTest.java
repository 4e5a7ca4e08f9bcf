/*
 * Covers the launcher's buttons and the automatic login at start-up. The first test clicks each
 * launcher entry and takes its started intent off the queue in turn. The second saves a
 * UserConfig, runs MainApplication.onCreate again so it loads the saved account, and waits for the
 * login and profile data that follow.
 */
package com.duowan.tqyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.duowan.application.MainApplication;
import com.duowan.config.UserConfig;
import com.duowan.config.UserCurrentData;
import com.duowan.tqyy.ui.Tq_loginIndexUI;
import com.duowan.tqyy.ui.Tq_qrcodeUI;
import com.duowan.tqyy.ui.Tq_registerUI;
import com.duowan.tqyy.ui.Tq_settingUI;
import com.duowan.tqyy.ui.Tq_welcomeUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensEachScreen() {
        Tq_welcomeUI ui = start(Tq_welcomeUI.class);
        int[] ids = {R.id.login_btn, R.id.register_btn, R.id.qrcode_btn, R.id.div_sysseting};
        Class<?>[] screens = {Tq_loginIndexUI.class, Tq_registerUI.class, Tq_qrcodeUI.class, Tq_settingUI.class};
        for (int i = 0; i < ids.length; i++) {
            click(ui, ids[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop
            // checks only the screen its own click opened.
            assertEquals(screens[i].getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void savedAccountLogsInAtStart() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The in-memory login state is cleared first, so the waits below can only be satisfied by
        // the start-up login.
        UserCurrentData.GetInstance().setmIsLogin(false);
        UserCurrentData.GetInstance().setmUserLoginInfo(null);
        UserConfig saved = new UserConfig();
        saved.setYyuid(10001L);
        saved.SaveConfig(app);
        // onCreate loads the saved config, so the yyuid is there at once, while the login itself
        // completes later.
        app.onCreate();
        assertEquals(10001L, UserConfig.getInstance().getYyuid());
        waitFor(() -> UserCurrentData.GetInstance().ismIsLogin());
        waitFor(() -> UserCurrentData.GetInstance().getmUserLoginInfo() != null);
        assertTrue(UserCurrentData.GetInstance().getmUserLoginInfo().getData().getYyUid() == 10001L);
    }
}
