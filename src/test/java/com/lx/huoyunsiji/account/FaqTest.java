/*
 * Opens the FAQ screen, waits for the three questions the server returns to fill llView, checks
 * the first title, and taps a row to reach WenTiDetailActivity.
 */
package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.ChangJianWenTiActivity;
import com.lx.huoyunsiji.activity.WenTiDetailActivity;

import org.junit.Test;

public class FaqTest extends AccountTest {

    @Test
    public void theQuestionsAreListedAndOpen() throws Exception {
        ChangJianWenTiActivity faq = launch(ChangJianWenTiActivity.class, null);
        LinearLayout rows = faq.findViewById(R.id.llView);
        // The rows are added only after the server answers, so the test polls for the count.
        await(() -> rows.getChildCount() == 3);
        assertEquals("如何抢单？", ((TextView) rows.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        click(rows.getChildAt(1));
        next(faq, WenTiDetailActivity.class);
    }
}
