/*
 * Robolectric test that launches the insurance detail screen with no extras. It checks the title
 * text and the URL the embedded web view last loaded. It then taps the purchase button and the
 * relView1 row, and each tap must raise the same purchase toast.
 */
package com.lx.huoyunsiji.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.StandInTest;
import com.lx.huoyunsiji.activity.BaoXianDetailActivity;
import com.lx.huoyunsiji.view.MyWebView;

import org.junit.Test;

public class BaoXianDetailTest extends StandInTest {

    @Test
    public void insurancePageOpensAndItsBuyButtonsAnswer() {
        BaoXianDetailActivity screen = launch(BaoXianDetailActivity.class, null);
        assertEquals("保险详情", ((TextView) screen.findViewById(R.id.topTitle)).getText().toString());
        MyWebView web = screen.findViewById(R.id.myWebView);
        assertEquals("https://www.baidu.com", shadowOf(web.getWebView()).getLastLoadedUrl());
        click(screen.findViewById(R.id.tv3Button));
        assertEquals("点到购买保险", toast());
        click(screen.findViewById(R.id.relView1));
        assertEquals("点到购买保险", toast());
    }
}
