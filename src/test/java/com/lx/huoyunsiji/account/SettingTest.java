/*
 * Covers the settings screen and the screens it reaches. Logout and account cancellation both
 * clear the session and return to the splash screen. Cache clearing and version checks report
 * through a toast or a downloaded file. Feedback and the about page write to or read from the
 * server tables. Each confirmation dialog is answered with answerDialog before the outcome is
 * awaited.
 */
package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.AboutActivity;
import com.lx.huoyunsiji.activity.FeedActivity;
import com.lx.huoyunsiji.activity.SettingActivity;
import com.lx.huoyunsiji.activity.XiuGaiMiMa1Activity;
import com.lx.huoyunsiji.activity.ZXUserYanZhengSFActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.common.SplashActivity;
import com.lx.huoyunsiji.utils.SPTool;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SettingTest extends AccountTest {

    @Test
    public void loggingOutEndsTheSession() throws Exception {
        login("1");
        SPTool.addSessionMap("user_phone", "13800000000");
        // A push token is put on the server row so the logout can be seen clearing it there, as
        // well as in the session.
        driver("1").addProperty("token", "push-1");
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting.findViewById(R.id.okID));
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        await(setting::isFinishing);
        next(setting, SplashActivity.class);
        assertEquals("", sp("uid"));
        assertEquals("", sp("user_phone"));
        assertEquals("", field("1", "token"));
    }

    @Test
    public void theCacheIsClearedAfterConfirming() {
        login("1");
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting.findViewById(R.id.relView2));
        // The cache row acts only after the positive button of its dialog.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("清除完成", toast());
    }

    @Test
    public void theRowsOpenTheirScreens() {
        login("1");
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting.findViewById(R.id.relView1));
        next(setting, FeedActivity.class);
        click(setting.findViewById(R.id.relView3));
        // next returns the started intent. Its title extra tells the agreement page from the
        // privacy page, since both are NoticeDetailActivity.
        assertEquals("用户协议", next(setting, NoticeDetailActivity.class).getStringExtra("title"));
        click(setting.findViewById(R.id.relView4));
        assertEquals("隐私政策", next(setting, NoticeDetailActivity.class).getStringExtra("title"));
        click(setting.findViewById(R.id.relView6));
        next(setting, ZXUserYanZhengSFActivity.class);
        click(setting.findViewById(R.id.relViewAbout));
        next(setting, AboutActivity.class);
        click(setting.findViewById(R.id.relViewLogin));
        next(setting, XiuGaiMiMa1Activity.class);
        // The password screen is launched separately so its title can be read.
        XiuGaiMiMa1Activity password = launch(XiuGaiMiMa1Activity.class, null);
        assertEquals("设置新密码", ((TextView) password.findViewById(R.id.topTitle)).getText().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedElseNoneIsFound() throws Exception {
        login("1");
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting.findViewById(R.id.relView5));
        // With the seed version, the check finds nothing newer.
        await(() -> "没有发现新版本".equals(toast()));

        File apk = new File(setting.getCacheDir(), "update.apk");
        // Raising the server's version number and setting its URL makes the next check fetch that
        // file into update.apk in the cache directory.
        server.db.getAsJsonObject("accountVersion").addProperty("number", "7");
        server.db.getAsJsonObject("accountVersion").addProperty("url", "http://app-host.example/download/huoyunsiji.apk");
        click(setting.findViewById(R.id.tvVersion));
        await(apk::exists);
        // The body holds the requested path, which shows the file came from the URL just set.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("/download/huoyunsiji.apk"));
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
        login("1");
        FeedActivity feed = launch(FeedActivity.class, null);
        click(feed.findViewById(R.id.okID));
        await(() -> "反馈内容不能为空".equals(toast()));
        ((EditText) feed.findViewById(R.id.edit1)).setText("希望增加夜间模式");
        click(feed.findViewById(R.id.okID));
        await(feed::isFinishing);
        // The first row of feedbacks is read, so that table must start empty for this to pass.
        assertEquals("希望增加夜间模式", server.list("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aboutShowsTheServersText() throws Exception {
        // The about page is opened without logging in.
        AboutActivity about = launch(AboutActivity.class, null);
        TextView text = about.findViewById(R.id.tv1);
        await(() -> text.getText().length() > 0);
        // tv1 is compared against the server's config row, so the test follows whatever about text
        // the server holds.
        assertEquals(server.db.getAsJsonObject("accountConfig").get("about").getAsString(), text.getText().toString());
        assertEquals("400-800-6666", ((TextView) about.findViewById(R.id.tv2)).getText().toString());
    }

    @Test
    public void theAccountIsCancelledWithTheCodeAfterConfirming() throws Exception {
        login("1");
        SPTool.addSessionMap("user_phone", "13800000000");
        ZXUserYanZhengSFActivity cancel = launch(ZXUserYanZhengSFActivity.class, null);
        // tv1 shows the session phone set above.
        assertEquals("13800000000", ((TextView) cancel.findViewById(R.id.tv1)).getText().toString());
        assertEquals("验证码不能为空", tap(cancel, R.id.okID));
        String code = askCode(cancel, "13800000000");
        // Whichever code askCode returned, this picks a different one: "000000" becomes "000001",
        // and anything else becomes "000000". The first attempt is therefore always wrong.
        type(cancel, R.id.edit2, code.equals("000000") ? "000001" : "000000");
        click(cancel.findViewById(R.id.okID));
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        await(() -> "验证码错误".equals(toast()));
        // A wrong code leaves the screen open for another try.
        assertFalse(cancel.isFinishing());

        type(cancel, R.id.edit2, code);
        click(cancel.findViewById(R.id.okID));
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        await(cancel::isFinishing);
        next(cancel, SplashActivity.class);
        // The driver row is gone from the server, not just the session.
        assertEquals(null, driver("1"));
        assertEquals("", sp("uid"));
    }
}
