/*
 * Tests the message list: paging in pages of ten, opening a row by its kind, clearing all
 * messages, and what a failed later page leaves shown. openRow scrolls a position into view and
 * waits until the RecyclerView has bound a holder for it, since off-screen positions have none.
 */
package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.KaiVipActivity;
import com.lx.huoyunsiji.activity.MessageActivity;
import com.lx.huoyunsiji.activity.TiXianDetailActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class MessageTest extends AccountTest {

    private void openRow(MessageActivity screen, RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llView));
    }

    @Test
    public void messagesArePagedAndOpenTheirScreens() throws Exception {
        login("1");
        server.message("1", "5", "提现审核通过", "您的提现已到账", "7");
        server.message("1", "4", "会员开通", "您已开通会员", "");
        for (int i = 1; i <= 10; i++) {
            // Twelve messages for uid 1, with the ten notices added last.
            server.message("1", "1", "公告" + i, "平台公告", "http://app-host.example/notice/" + i);
        }
        MessageActivity screen = launch(MessageActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The first page holds ten rows, and a load-more brings the remaining two.
        await(() -> list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) screen.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 12);
        // The server marks messages read once they are listed.
        assertEquals("1", server.find("messages", "title", "会员开通").get("isRead").getAsString());

        openRow(screen, list, 0);
        Intent notice = next(screen, NoticeDetailActivity.class);
        // Row 0 is the last notice added, so the list runs newest first; rows 10 and 11 are the
        // two messages added first.
        assertEquals("http://app-host.example/notice/10", notice.getStringExtra("titleUrl"));
        openRow(screen, list, 10);
        next(screen, KaiVipActivity.class);
        openRow(screen, list, 11);
        // The withdrawal message passes its id on as the "id" extra.
        assertEquals("7", next(screen, TiXianDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void clearingDeletesEveryMessage() throws Exception {
        login("1");
        server.message("1", "4", "会员开通", "您已开通会员", "");
        MessageActivity screen = launch(MessageActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        click(screen.findViewById(R.id.rightText));
        // Clearing needs the confirm dialog's positive button.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        await(() -> screen.findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // Every message of uid 1 is gone from the server, not only from the screen.
        assertEquals(0, server.rows("messages", "uid", "1").size());
    }

    /** A failed later page leaves the rows shown and is asked again; a refresh tells the list it emptied. */
    @Test
    public void aFailedPageIsAskedAgainAndARefreshEmptiesTheListCleanly() throws Exception {
        login("1");
        for (int i = 1; i <= 12; i++) server.message("1", "1", "公告" + i, "平台公告", "");
        MessageActivity screen = launch(MessageActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = screen.findViewById(R.id.smartRefreshLayout);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Both attempts ask for page "2": a failed page does not move the page number on.
        assertEquals(Arrays.asList("2", "2"), failedPages("driverMsgList", refresh));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.noDataLinView).getVisibility());
        // The ten first-page rows stay in the adapter after both failures.
        assertEquals(10, list.getAdapter().getItemCount());

        // No assertion follows: the test passes only if scrolling while the refresh is still
        // pending raises no exception.
        pullThenScroll(refresh);
    }
}
