/*
 * Tests the driver's own profile: the masked phone, an avatar picked in the image picker and
 * uploaded, and a phone change that needs one code sent to the old number and another sent to the
 * new one.
 */
package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.BindNewPhoneActivity;
import com.lx.huoyunsiji.activity.MyInfoActivity;
import com.lx.huoyunsiji.activity.YanZhengSFActivity;
import com.lx.huoyunsiji.utils.SPTool;

import org.junit.Test;

public class MyInfoTest extends AccountTest {

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myInfoShowsTheDriverAndTakesANewAvatar() throws Exception {
        login("1");
        MyInfoActivity info = launch(MyInfoActivity.class, null);
        await(() -> text(info, R.id.tv1).equals("张师傅"));
        assertEquals("138****0000", text(info, R.id.tv2));
        pickPicture(info, R.id.llView1);
        // The upload ends by setting the driver's "icon" on the server; the stored URL must then
        // serve some bytes.
        await(() -> !field("1", "icon").isEmpty());
        assertTrue(fetch(field("1", "icon")).length > 0);
        click(info.findViewById(R.id.llView2));
        next(info, YanZhengSFActivity.class);
    }

    @Test
    public void thePhoneIsChangedWithACodeToEachPhone() throws Exception {
        login("1");
        SPTool.addSessionMap("user_phone", "13800000000");
        YanZhengSFActivity old = launch(YanZhengSFActivity.class, null);
        assertEquals("13800000000", text(old, R.id.tv1));
        type(old, R.id.edit2, askCode(old, "13800000000"));
        click(old.findViewById(R.id.okID));
        // No await here: this screen finishes as soon as the click is handled and passes on to
        // BindNewPhoneActivity.
        assertTrue(old.isFinishing());
        Intent asked = next(old, BindNewPhoneActivity.class);

        BindNewPhoneActivity bind = launch(BindNewPhoneActivity.class, asked);
        assertEquals("手机号码不能为空", tap(bind, R.id.okID));
        type(bind, R.id.edit1, "139000");
        assertEquals("手机号码不正确", tap(bind, R.id.faCode));
        type(bind, R.id.edit1, "13900000009");
        assertEquals("验证码不能为空", tap(bind, R.id.okID));
        String code = askCode(bind, "13900000009");
        // Types a code that surely differs from the one sent: if the code is 000000 it types
        // 000001, otherwise 000000.
        type(bind, R.id.edit2, code.equals("000000") ? "000001" : "000000");
        click(bind.findViewById(R.id.okID));
        await(() -> "验证码错误".equals(toast()));
        assertFalse(bind.isFinishing());
        type(bind, R.id.edit2, code);
        click(bind.findViewById(R.id.okID));
        await(bind::isFinishing);
        // Only the second, correct code changes the phone stored on the server.
        assertEquals("13900000009", field("1", "phone"));
    }
}
