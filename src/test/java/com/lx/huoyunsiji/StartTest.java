/*
 * Covers app start and the add-bank-card form, using the shared test server and helpers. The
 * splash test moves the main looper's clock forward and expects MainActivity to be started. The
 * card tests fill the three fields and check whether the card reached the server.
 */
package com.lx.huoyunsiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lx.huoyunsiji.activity.AddBankNameActivity;
import com.lx.huoyunsiji.common.MainActivity;
import com.lx.huoyunsiji.common.SplashActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends StandInTest {

    @Test
    public void splashGoesOnToMain() {
        SplashActivity splash = launch(SplashActivity.class, null);
        // idleFor runs every task due within the next 2 seconds of looper time, so the splash's
        // delayed step runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savingACardReachesTheServer() throws Exception {
        login("1");
        AddBankNameActivity screen = launch(AddBankNameActivity.class, new Intent().putExtra("cardId", ""));
        ((EditText) screen.findViewById(R.id.edit1)).setText("中国银行");
        ((EditText) screen.findViewById(R.id.edit2)).setText("张师傅");
        ((EditText) screen.findViewById(R.id.edit3)).setText("6216600000000001234");
        click(screen.findViewById(R.id.okID));
        // Saving goes over HTTP, so the test polls until the screen finishes, which only happens
        // once the answer has been handled.
        await(screen::isFinishing);
        // The server's "cards" collection must hold the typed account as its first entry.
        assertEquals("6216600000000001234", server.list("cards").get(0).getAsJsonObject().get("account").getAsString());
    }

    @Test
    public void aBadCardNumberIsRefusedBeforeSending() {
        login("1");
        AddBankNameActivity screen = launch(AddBankNameActivity.class, new Intent().putExtra("cardId", ""));
        ((EditText) screen.findViewById(R.id.edit1)).setText("中国银行");
        ((EditText) screen.findViewById(R.id.edit2)).setText("张师傅");
        ((EditText) screen.findViewById(R.id.edit3)).setText("1234");
        click(screen.findViewById(R.id.okID));
        // No await is needed here: the toast appears during the click, before any request.
        assertEquals("银行卡账号错误", toast());
        // An empty "cards" collection shows that nothing was stored.
        assertEquals(0, server.list("cards").size());
    }
}
