/*
 * Covers Tq_settingUI and the application-wide settings behind it. Switch states live in the
 * UserCurrentData singleton, which outlives each screen, so tests that change shared state set it
 * back afterwards. The cache size is computed from the app's webview directory. Update checks read
 * version.id from StubServer.data, which checkUpdate sets before opening the screen. Logout goes
 * through the DlgQuitLogin activity, and the no-network notice depends on the netNotify switch.
 */
package com.duowan.tqyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.duowan.application.MainApplication;
import com.duowan.config.UserConfig;
import com.duowan.config.UserCurrentData;
import com.duowan.dlg.DlgQuitLogin;
import com.duowan.stub.StubServer;
import com.duowan.tqyy.ui.Tq_settingUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends AppTestBase {

    /**
     * Reads a TextView's current text as a plain string.
     */
    private static String text(Tq_settingUI ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesAreKept() {
        Tq_settingUI ui = start(Tq_settingUI.class);
        // Push messages start switched on.
        assertTrue(((ToggleButton) ui.findViewById(R.id.togbtn_pushmessage)).isChecked());
        click(ui, R.id.togbtn_pushmessage);
        click(ui, R.id.togbtn_netnotify);
        assertFalse(UserCurrentData.GetInstance().isPushMessage());
        assertTrue(UserCurrentData.GetInstance().isNetNotify());
        // A new screen instance reads the switches from the shared state, so it must show the
        // values just set.
        Tq_settingUI again = start(Tq_settingUI.class);
        assertFalse(((ToggleButton) again.findViewById(R.id.togbtn_pushmessage)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.togbtn_netnotify)).isChecked());
        // Both switches are toggled back so later tests start from the default state.
        click(again, R.id.togbtn_pushmessage);
        click(again, R.id.togbtn_netnotify);
    }

    @Test
    public void webCacheSizeShownAndCleared() throws Exception {
        // getDir creates the directory if needed, so the first screen sees an empty cache and
        // shows 0KB.
        File cache = RuntimeEnvironment.getApplication().getDir("webview", Context.MODE_PRIVATE);
        Tq_settingUI empty = start(Tq_settingUI.class);
        waitFor(() -> "0KB".equals(text(empty, R.id.text_cachesize)));
        new File(cache, "sub").mkdir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "sub/page.db"))) {
            // 1536 bytes is 1.5 times 1024, shown as 1.50KB with two decimals. Placing the file in
            // a subdirectory shows that nested files are counted.
            out.write(new byte[1536]);
        }
        Tq_settingUI ui = start(Tq_settingUI.class);
        waitFor(() -> "1.50KB".equals(text(ui, R.id.text_cachesize)));
        // Clearing empties the directory, and the label goes back to 0KB.
        click(ui, R.id.div_clearcache);
        waitFor(() -> "清理完成".equals(dialogText(R.id.text_tips)));
        assertEquals("0KB", text(ui, R.id.text_cachesize));
        assertEquals(0, cache.list().length);
    }

    /**
     * version.id must be set before the screen opens, so every check in this helper reads the
     * value passed in.
     */
    private Tq_settingUI checkUpdate(String versionId) {
        StubServer.data.setProperty("version.id", versionId);
        Tq_settingUI ui = start(Tq_settingUI.class);
        assertEquals("当前版本V1.0", text(ui, R.id.text_versionCode));
        click(ui, R.id.div_update);
        assertEquals("检查更新...", dialogText(R.id.msg_title));
        return ui;
    }

    @Test
    public void updateCheckOutcomes() {
        try {
            Tq_settingUI newer = checkUpdate("2");
            waitFor(() -> newer.getFragmentManager().findFragmentByTag("HasUpdateDialog") != null);
            DialogFragment dialog = (DialogFragment) newer.getFragmentManager().findFragmentByTag("HasUpdateDialog");
            // The pending transaction is run so the dialog's view exists before its texts are
            // read.
            newer.getFragmentManager().executePendingTransactions();
            assertEquals("发现新版本 V1.1", ((TextView) dialog.getView().findViewById(R.id.text_title)).getText().toString());
            // Confirming starts an ACTION_VIEW intent for the download address that came with the
            // update answer.
            dialog.getView().findViewById(R.id.text_confirm).performClick();
            Intent download = shadowOf(newer).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://app.example/download/tqyy-1.1.apk", download.getDataString());

            Tq_settingUI same = checkUpdate("1");
            waitFor(() -> same.getFragmentManager().findFragmentByTag("NoUpdateDialog") != null);

            // Clears earlier toasts so the failure toast checked below can only come from this
            // check.
            ShadowToast.reset();
            Tq_settingUI bad = checkUpdate("none");
            waitFor(() -> "检查更新失败，请稍后再试".equals(toast()));
            assertNull(bad.getFragmentManager().findFragmentByTag("HasUpdateDialog"));
        } finally {
            // Put back to "2" even if an assertion fails, since the other tests expect that value.
            StubServer.data.setProperty("version.id", "2");
        }
    }

    @Test
    public void logoutClearsAccountAndClosesSettings() {
        // Seeds a logged-in state by hand so the exit row is visible without a real login.
        UserConfig.getInstance().setYyuid(10001L);
        UserCurrentData.GetInstance().setmIsLogin(true);
        CookieManager.getInstance().setCookie("http://m.tq.example/", "yyuid=10001");
        ActivityController<Tq_settingUI> settings = Robolectric.buildActivity(Tq_settingUI.class).setup();
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.div_exitlogin).getVisibility());
        click(settings.get(), R.id.div_exitlogin);
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        DlgQuitLogin quit = Robolectric.buildActivity(DlgQuitLogin.class, intent).setup().get();
        click(quit, R.id.div_quitlogin);
        assertTrue(quit.isFinishing());
        assertEquals(0L, UserConfig.getInstance().getYyuid());
        assertFalse(UserCurrentData.GetInstance().ismIsLogin());
        assertNull(CookieManager.getInstance().getCookie("http://m.tq.example/"));
        // Pausing and resuming lets the settings screen see the logout, and it finishes.
        settings.pause().resume();
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void noNetworkNoticeWhenSwitchedOn() {
        UserCurrentData.GetInstance().setNetNotify(true);
        try {
            ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // With a network present, the broadcast must not raise a toast.
            waitFor(() -> true);
            assertNull(toast());
            // With no active network, the same broadcast brings the no-network toast.
            shadowOf(manager).setActiveNetworkInfo(null);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> "当前无网络连接".equals(toast()));
        } finally {
            // Switched back off even on failure, because the flag lives in shared state.
            UserCurrentData.GetInstance().setNetNotify(false);
        }
    }
}
