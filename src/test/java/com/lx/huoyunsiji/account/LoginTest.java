/*
 * Drives LoginActivity against the test server: a code login for a known driver, a new phone that
 * opens an account, the order of the form's checks, the agreement and registration links, and the
 * WeChat login that binds a phone. installWeChat registers a package named com.tencent.mm, so the
 * screen treats WeChat as installed.
 */
package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.BindUserPhoneActivity;
import com.lx.huoyunsiji.activity.LoginActivity;
import com.lx.huoyunsiji.activity.WanShanInfoActivity;
import com.lx.huoyunsiji.common.MainActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AccountTest {

    @Test
    public void aDriverWithACompleteProfileLogsInByCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.edit1, "13800000000");
        String code = askCode(login, "13800000000");
        // After a code is sent, the faCode button shows a countdown label.
        assertTrue(((TextView) login.findViewById(R.id.faCode)).getText().toString().endsWith("秒后重发"));
        type(login, R.id.edit2, code);
        click(login.findViewById(R.id.okID));
        await(login::isFinishing);
        // Driver 13800000000 already has a finished profile, so login goes straight on to
        // MainActivity.
        next(login, MainActivity.class);
        assertEquals("1", sp("uid"));
        assertEquals("1", sp("wan_shan"));
    }

    @Test
    public void aNewPhoneOpensAnAccountAndGoesOnToTheProfile() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.edit1, "13900000001");
        type(login, R.id.edit2, askCode(login, "13900000001"));
        click(login.findViewById(R.id.okID));
        await(login::isFinishing);
        next(login, WanShanInfoActivity.class);
        assertEquals("13900000001", server.find("drivers", "uid", sp("uid")).get("phone").getAsString());
        // A new account starts with perfect "0", and the session mirrors this as wan_shan "0".
        assertEquals("0", field(sp("uid"), "perfect"));
        assertEquals("0", sp("wan_shan"));
    }

    @Test
    public void theFormIsCheckedBeforeAndByTheServer() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        // The checks fire in this order: empty phone, bad format, empty code, agreement not
        // ticked, and finally the server's verdict on the code.
        assertEquals("手机号码不能为空", tap(login, R.id.okID));
        assertEquals("手机号码不能为空", tap(login, R.id.faCode));
        type(login, R.id.edit1, "1380000");
        assertEquals("手机号格式不正确", tap(login, R.id.faCode));
        assertEquals("手机号格式不正确", tap(login, R.id.okID));
        type(login, R.id.edit1, "13800000000");
        assertEquals("验证码不能为空", tap(login, R.id.okID));
        type(login, R.id.edit2, "123456");
        // The agreement box starts ticked, so this first click unticks it and the next one ticks
        // it again.
        click(login.findViewById(R.id.duiHao));
        assertEquals("请先同意平台协议", tap(login, R.id.okID));
        click(login.findViewById(R.id.duiHao));
        click(login.findViewById(R.id.okID));
        // No code was ever requested for this phone, so the server rejects "123456".
        await(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A rejected login stores no uid.
        assertEquals("", sp("uid"));
    }

    @Test
    public void agreementsRegistrationAndWeChatAreReachable() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login.findViewById(R.id.xieYi1));
        Intent page = next(login, NoticeDetailActivity.class);
        assertEquals("用户协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("titleUrl").endsWith("agreement?id=5"));
        click(login.findViewById(R.id.xieYi2));
        assertEquals("隐私政策", next(login, NoticeDetailActivity.class).getStringExtra("title"));
        click(login.findViewById(R.id.regTv));
        // Registration started from the login screen carries no openid.
        assertEquals(null, next(login, BindUserPhoneActivity.class).getStringExtra("openid"));

        // Before the package is installed, the WeChat button only asks the user to install WeChat.
        assertEquals("请安装微信客户端", tap(login, R.id.llWxLogin));
        installWeChat();
        assertEquals("正在跳转微信登录,请稍后...", tap(login, R.id.llWxLogin));
    }

    @Test
    public void aNewWeChatAccountBindsAPhone() throws Exception {
        installWeChat();
        // The property holds an openid, a nickname and an avatar URL, comma separated; the asserts
        // below find the first two on the new driver.
        System.setProperty("standin.wechat", "wx-open-1,微信司机,http://img.example/wx.png");
        try {
            LoginActivity login = launch(LoginActivity.class, null);
            click(login.findViewById(R.id.llWxLogin));
            // Polls until any activity has been started, and peeks so that next() can still check
            // the intent.
            await(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent intent = next(login, BindUserPhoneActivity.class);
            assertEquals("wx-open-1", intent.getStringExtra("openid"));
            BindUserPhoneActivity bind = launch(BindUserPhoneActivity.class, intent);
            type(bind, R.id.edit1, "13900000002");
            type(bind, R.id.edit2, askCode(bind, "13900000002"));
            click(bind.findViewById(R.id.okID));
            await(bind::isFinishing);
            next(bind, WanShanInfoActivity.class);
            assertEquals("wx-open-1", field(sp("uid"), "openid"));
            assertEquals("微信司机", field(sp("uid"), "nickname"));
        } finally {
            // Cleared in finally, so a failure here does not leak the property into later tests.
            System.clearProperty("standin.wechat");
        }
    }

    private void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }
}
