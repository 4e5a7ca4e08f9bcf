/*
 * Checks several screens that do not log in. On Tq_forgetUI the WebViewClient decides when the
 * page is done. Tq_aboutUI shows the version and opens the website. Tq_modifyPasswordUI checks its
 * form in a fixed order and has a clear button. The last test covers each DlgCommonMgr dialog.
 * Dialog texts are read through dialogText, and screens that open another activity are checked
 * through the intent they start.
 */
package com.duowan.tqyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.duowan.dlg.BlockDlg;
import com.duowan.dlg.DlgCommonMgr;
import com.duowan.tqyy.ui.Tq_aboutUI;
import com.duowan.tqyy.ui.Tq_forgetUI;
import com.duowan.tqyy.ui.Tq_modifyPasswordUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTestBase {

    @Test
    public void forgetPasswordPageClosesOnAccountRoot() {
        // The title shown in the bar comes from this extra.
        Intent intent = new Intent().putExtra(Tq_forgetUI.INTENT_HAS_TITLE, "修改密码");
        Tq_forgetUI ui = Robolectric.buildActivity(Tq_forgetUI.class, intent).setup().get();
        assertEquals("修改密码", ((android.widget.TextView) ui.findViewById(R.id.tv_title)).getText().toString());
        WebView web = ui.findViewById(R.id.forget_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://account.example/p/pwd/fgt/"));
        // For a page below the account root, shouldOverrideUrlLoading returns false, so the
        // WebView keeps loading it and the screen stays. For the root itself it returns true and
        // the screen finishes.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://account.example/p/next"));
        assertFalse(ui.isFinishing());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://account.example/"));
        assertTrue(ui.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOpensWebsite() {
        Tq_aboutUI ui = start(Tq_aboutUI.class);
        assertEquals("V1.0", ((android.widget.TextView) ui.findViewById(R.id.text_version)).getText().toString());
        click(ui, R.id.div_tq_website);
        // Tapping the website row starts a plain ACTION_VIEW intent for the site address.
        Intent browse = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://m.tq.example/", browse.getDataString());
    }

    @Test
    public void passwordChangeFormChecksInOrder() {
        Tq_modifyPasswordUI ui = start(Tq_modifyPasswordUI.class);
        ImageView clearOld = ui.findViewById(R.id.iv_clear_old_password);
        // The clear button is hidden while the old password field is empty.
        assertEquals(View.INVISIBLE, clearOld.getVisibility());
        // Earlier values stay in place between rows. Empty fields are reported first, then the 6
        // to 20 length rule on the new password, then the match. "abc12" has 5 characters and the
        // 21-letter value has 21, so both fail on length; "abc123" passes length but differs from
        // "abc13".
        String[][] steps = {
                {"et_input_old_password", "", "请输入旧密码。"}, {"et_input_old_password", "old123", "密码不能为空！"},
                {"et_input_new_password", "abc12", "密码不能为空！"}, {"et_input_new_password_again", "abc13", "密码长度错误，请输入6-20位的密码。"},
                {"et_input_new_password", "abcdefghijklmnopqrstu", "密码长度错误，请输入6-20位的密码。"},
                {"et_input_new_password", "abc123", "两次密码输入不一致。"}};
        for (String[] step : steps) {
            type(ui, ui.getResources().getIdentifier(step[0], "id", ui.getPackageName()), step[1]);
            click(ui, R.id.btn_confirm);
            assertEquals(step[2], dialogText(R.id.text_tips));
        }
        // The clear button shows once the old password field has text.
        assertEquals(View.VISIBLE, clearOld.getVisibility());
        type(ui, R.id.et_input_new_password_again, "abc123");
        click(ui, R.id.btn_confirm);
        // With every check passed, the request starts and the waiting dialog shows.
        assertEquals("正在修改...", dialogText(R.id.msg_title));
        // Clearing empties the old password field and hides the button again.
        click(ui, R.id.iv_clear_old_password);
        assertEquals("", ((android.widget.TextView) ui.findViewById(R.id.et_input_old_password)).getText().toString());
        assertEquals(View.INVISIBLE, clearOld.getVisibility());
    }

    @Test
    public void dialogsShowTheirTexts() {
        Tq_aboutUI ui = start(Tq_aboutUI.class);
        // This dialog takes a string resource id and shows its text; the text_exit view closes it.
        DlgCommonMgr.GetInstance().popCommonDlg(ui, R.string.login_result_fail);
        assertEquals("登录失败", dialogText(R.id.text_tips));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_exit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        DlgCommonMgr.GetInstance().popWaitingDlg(ui, "请稍候");
        assertEquals("请稍候", dialogText(R.id.msg_title));
        ImageView loading = ShadowDialog.getLatestDialog().findViewById(R.id.img_loading);
        // The waiting dialog's loading image runs an AnimationDrawable, and it must already be
        // running when the dialog shows.
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());

        DlgCommonMgr.GetInstance().popQrcodeDlg(ui, "标题", "内容");
        assertEquals("标题", dialogText(R.id.text_title));
        assertEquals("内容", dialogText(R.id.text_tips));

        // The block dialog is an activity of its own started from the application context. Its
        // intent is therefore read from the application's shadow, and the activity is built from
        // that intent.
        DlgCommonMgr.GetInstance().popupBlockDlg(ui, "提示", "账号被锁定", "知道了");
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BlockDlg block = Robolectric.buildActivity(BlockDlg.class, intent).setup().get();
        assertEquals("账号被锁定", ((android.widget.TextView) block.findViewById(R.id.text_tips)).getText().toString());
        assertEquals("知道了", ((android.widget.TextView) block.findViewById(R.id.text_exit)).getText().toString());
        click(block, R.id.text_exit);
        assertTrue(block.isFinishing());
    }
}
