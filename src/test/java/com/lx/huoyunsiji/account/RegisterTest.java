/*
 * Registers through the phone binding screen in two ways. Without extras, a new account is made
 * and the profile screen follows. With third-party login extras on an existing complete account,
 * the main screen opens instead. Both cases fetch a code through askCode, then check the session
 * and the server rows.
 */
package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.BindUserPhoneActivity;
import com.lx.huoyunsiji.activity.WanShanInfoActivity;
import com.lx.huoyunsiji.common.MainActivity;
import com.lx.huoyunsiji.utils.SPTool;

import org.junit.Test;

public class RegisterTest extends AccountTest {

    @Test
    public void registeringByPhoneKeepsTheNewAccountForTheProfile() throws Exception {
        BindUserPhoneActivity reg = launch(BindUserPhoneActivity.class, null);
        assertEquals("绑定手机号", ((android.widget.TextView) reg.findViewById(R.id.topTitle)).getText().toString());
        // This number has no account yet, so a new one is made and its uid goes into the session.
        type(reg, R.id.edit1, "13900000002");
        assertEquals("验证码不能为空", tap(reg, R.id.okID));
        type(reg, R.id.edit2, askCode(reg, "13900000002"));
        click(reg.findViewById(R.id.okID));
        await(reg::isFinishing);
        next(reg, WanShanInfoActivity.class);
        // The uid is stored, so the profile screen can save it
        assertEquals("13900000002", field(sp("uid"), "phone"));
    }

    @Test
    public void bindingWeChatToACompleteAccountOpensTheApp() throws Exception {
        // The flag is preset to "0", so the later "1" can only have been written by this
        // registration.
        SPTool.addSessionMap("wan_shan", "0");
        BindUserPhoneActivity reg = launch(BindUserPhoneActivity.class, new Intent().putExtra("openid", "wx-openid-1")
                .putExtra("nickName", "微信昵称").putExtra("userIcon", "http://wx.example/icon.png").putExtra("token", "push-1"));
        type(reg, R.id.edit1, "13800000000");
        type(reg, R.id.edit2, askCode(reg, "13800000000"));
        click(reg.findViewById(R.id.okID));
        await(reg::isFinishing);
        next(reg, MainActivity.class);
        // The number already belongs to account "1", so the extras are joined onto that account
        // rather than a new one. That is why openid and token appear on row "1".
        assertEquals("1", sp("uid"));
        // The complete profile is remembered
        assertEquals("1", sp("wan_shan"));
        assertEquals("wx-openid-1", field("1", "openid"));
        assertEquals("push-1", field("1", "token"));
    }
}
