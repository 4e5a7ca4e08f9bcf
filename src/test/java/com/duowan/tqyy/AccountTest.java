package com.duowan.tqyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.duowan.config.ImageMgr;
import com.duowan.config.UserCurrentData;
import com.duowan.dlg.DlgChangeUserPic;
import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.tqyy.ui.Tq_loginIndexUI;
import com.duowan.tqyy.ui.Tq_modifyUserNameUI;
import com.duowan.tqyy.ui.Tq_safeUi;
import com.duowan.utils.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class AccountTest extends AppTestBase {

    /** Logs the account in as the login screen does and waits for its user info. */
    private static void logIn(String passport, String password) {
        UserCurrentData.GetInstance().setmUserLoginInfo(null);
        Tq_loginIndexUI ui = start(Tq_loginIndexUI.class);
        LoginRegisterManager.GetInstance().login(passport, password);
        waitFor(() -> ui.isFinishing() && UserCurrentData.GetInstance().getmUserLoginInfo() != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void safetyScreenShowsAccount() {
        logIn("alice", "pass123");
        Tq_safeUi ui = start(Tq_safeUi.class);
        assertEquals("13800138000", text(ui, R.id.text_phone));
        assertEquals("90001", text(ui, R.id.text_yypastport));
        assertEquals("alice@mail.example", text(ui, R.id.text_emal));
        assertFalse(text(ui, R.id.text_username).isEmpty());
        click(ui, R.id.div_username);
        assertEquals(Tq_modifyUserNameUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renameUpdatesServerAndCache() {
        logIn("grace", "passjkl");
        Tq_modifyUserNameUI ui = start(Tq_modifyUserNameUI.class);
        assertEquals("小芳", text(ui, R.id.et_input_name));
        type(ui, R.id.et_input_name, "");
        assertFalse(ui.findViewById(R.id.btn_submit).isEnabled());
        type(ui, R.id.et_input_name, "汤姆&杰瑞 1+1");
        click(ui, R.id.btn_submit);
        waitFor(ui::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        assertEquals("汤姆&杰瑞 1+1", shadowOf(ui).getResultIntent().getStringExtra(Tq_safeUi.RESULT_MODIFY_USER_NAME));
        assertEquals("汤姆&杰瑞 1+1", UserCurrentData.GetInstance().getmUserLoginInfo().getData().getNickName());
        assertTrue(HttpUtil.sendGet("http://app.example/tqappApi/userInfo.do", "yyuid=10007").contains("汤姆&杰瑞 1+1"));

        UserCurrentData.GetInstance().setmUserLoginInfo(null);
        Tq_modifyUserNameUI failing = start(Tq_modifyUserNameUI.class);
        type(failing, R.id.et_input_name, "无账号");
        click(failing, R.id.btn_submit);
        waitFor(() -> "修改失败".equals(toast()));
        assertFalse(failing.isFinishing());
    }

    @Test
    public void cameraPictureBecomesCroppedAvatarAndIsUploaded() throws Exception {
        logIn("henry", "passmno");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DlgChangeUserPic dlg = Robolectric.buildActivity(DlgChangeUserPic.class).setup().get();
        click(dlg, R.id.div_camara);
        Intent capture = shadowOf(dlg).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        shadowOf(dlg).receiveResult(capture, Activity.RESULT_OK, data);
        assertTrue(dlg.isFinishing());
        Bitmap avatar = ImageMgr.GetInstance().GetImage("userpic_10008.png");
        assertEquals(80, avatar.getWidth());
        assertEquals(80, avatar.getHeight());
        File file = new File(RuntimeEnvironment.getApplication().getDir("pic", Context.MODE_PRIVATE), "userpic_10008.png");
        byte[] saved = Files.readAllBytes(file.toPath());
        waitFor(() -> java.util.Arrays.equals(saved, download("http://app.example/tqappApi/avatar?yyuid=10008")));
    }

    private static byte[] download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }
}
