/*
 * Launches the share screens and checks what they draw. The share screen's logo view holds a QR
 * code of the download address, and it is still the same after all five share rows are tapped. The
 * collect-code screen's line ends in a coloured run and is underlined.
 */
package com.lx.huoyunsiji.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.MyShareActivity;
import com.lx.huoyunsiji.activity.ShareActivity;
import com.lx.huoyunsiji.activity.ShouKunaCodeActivity;

import org.junit.Test;

/** Sharing the app: its download QR and the three share rows; the two plain screens open. */
public class ShareTest extends MerchantBase {

    @Test
    public void theShareScreenShowsTheDownloadCodeAndShares() throws Exception {
        MyShareActivity share = launch(MyShareActivity.class, null);
        assertEquals("分享", text(share, R.id.topTitle));
        ImageView code = share.findViewById(R.id.imageLogo);
        assertEquals("http://app.example/download.html", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        for (int row : new int[]{R.id.llView1, R.id.llView2, R.id.llView3, R.id.llView4, R.id.llView5}) {
            click(share.findViewById(row));
        }
        assertEquals("http://app.example/download.html", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertFalse(share.isFinishing());
    }

    @Test
    public void theShareAndCollectCodeScreensOpen() {
        assertEquals("分享", text(launch(ShareActivity.class, null), R.id.topTitle));
        ShouKunaCodeActivity collect = launch(ShouKunaCodeActivity.class, null);
        assertEquals("收款", text(collect, R.id.topTitle));
        TextView line = collect.findViewById(R.id.tv1);
        Spanned text = (Spanned) line.getText();
        // Only the first ForegroundColorSpan is checked; the test fails if the text has none.
        ForegroundColorSpan colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The span starts six characters before the end, so only the last six characters take
        // mainColor.
        assertEquals(text.length() - 6, text.getSpanStart(colour));
        assertEquals(collect.getColor(R.color.mainColor), colour.getForegroundColor());
        // The underline is a paint flag, so it covers the whole TextView, not just the coloured
        // run.
        assertTrue((line.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    }
}
