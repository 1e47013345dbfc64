/*
 * Drives the shop's activity screens with Robolectric against the test server. Articles are seeded
 * through saveArticle calls, then the list, detail and publish activities are launched and the
 * test checks what each one renders or starts. Every test first runs becomeMerchant, so driver 1
 * owns shop 1. The row helpers read cells through the RecyclerView's bound view holders, so they
 * only see rows that are laid out. The last two tests build the list through listOf, which keeps
 * the ActivityController so the lifecycle can be driven to destroy.
 */
package com.lx.huoyunsiji.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.FaBuHuoDongActivity;
import com.lx.huoyunsiji.activity.HuoDongDetailActivity;
import com.lx.huoyunsiji.activity.HuoDongListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The shop's activities: the paged list, delete, publish, edit and open one. */
public class HuoDongTest extends MerchantBase {

    /**
     * Opens the list for shop "1", the shop that becomeMerchant gives to driver 1.
     */
    private HuoDongListActivity list() {
        return launch(HuoDongListActivity.class, new Intent().putExtra("shopId", "1"));
    }

    private static View row(HuoDongListActivity list, int position, int id) {
        // findViewHolderForAdapterPosition gives null while nothing is bound at that position, for
        // example before the first page arrives, so this returns null and callers must allow for
        // it.
        RecyclerView.ViewHolder holder = ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    private static String title(HuoDongListActivity list) {
        View title = row(list, 0, R.id.tvTitle);
        // Falls back to "" so predicates such as title(list).equals(...) can be polled by await
        // without throwing before row 0 exists.
        return title == null ? "" : ((TextView) title).getText().toString();
    }

    @Test
    public void theListPagesOpensEditsAndDeletes() throws Exception {
        becomeMerchant();
        // Eleven articles are one full page of ten plus one, so loading more is needed to reach
        // the last one.
        for (int i = 1; i <= 11; i++) {
            call("saveArticle", "uid", "1", "shopId", "1", "title", "活动" + i, "content", "<p>内容" + i + "</p>");
        }
        HuoDongListActivity list = list();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) list.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> rows.getAdapter().getItemCount() == 11);
        // After the second page, row 0 holds 活动11, the last one saved, so the list runs newest
        // first; the next lines expect it to carry id "11".
        assertEquals("活动11", title(list));

        click(row(list, 0, R.id.llView));
        // started consumes the next started intent, so every click here is matched by exactly one
        // started check, in the same order.
        assertEquals("11", started(list, HuoDongDetailActivity.class).getStringExtra("id"));
        click(row(list, 0, R.id.tv2ButtonEdit));
        Intent edit = started(list, FaBuHuoDongActivity.class);
        assertEquals("11", edit.getStringExtra("id"));
        assertEquals("1", edit.getStringExtra("shopId"));
        click(list.findViewById(R.id.rightText));
        assertEquals("", started(list, FaBuHuoDongActivity.class).getStringExtra("id"));

        click(row(list, 0, R.id.tv1ButtonDel));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        // After the delete is confirmed, the list reloads to ten rows and the server no longer has
        // article 11.
        await(() -> rows.getAdapter().getItemCount() == 10);
        assertNull(server.find("shopArticles", "articleId", "11"));
    }

    @Test
    public void publishingAndEditingReloadTheList() throws Exception {
        becomeMerchant();
        HuoDongListActivity list = list();
        // With no articles yet, the empty-data view is what shows.
        await(() -> list.findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);

        FaBuHuoDongActivity publish = launch(FaBuHuoDongActivity.class, new Intent().putExtra("id", "").putExtra("shopId", "1"));
        // Each tap returns the toast of the first failing check, so the title message must come
        // before the content message.
        assertEquals("活动标题不能为空", tap(publish, R.id.okID));
        type(publish, R.id.edit1, "加油满200送洗车");
        assertEquals("活动内容不能为空", tap(publish, R.id.okID));
        type(publish, R.id.edit2, "<p>本周有效</p>");
        // addWebView toggles the screen: the first click shows the web preview and sets the label,
        // the second brings the text editor back.
        click(publish.findViewById(R.id.addWebView));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.webView).getVisibility());
        assertEquals("编辑", text(publish, R.id.editBianJi));
        click(publish.findViewById(R.id.addWebView));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.edit2).getVisibility());
        // The photo upload finishes before the submit, so the saved article's image is a path
        // under /files/.
        pickPhoto(publish, R.id.imageState);
        click(publish.findViewById(R.id.okID));
        await(publish::isFinishing);
        // The already open list is updated after the publish screen finishes, without being
        // launched again.
        await(() -> title(list).equals("加油满200送洗车"));
        assertTrue(server.find("shopArticles", "articleId", "1").get("image").getAsString().contains("/files/"));

        FaBuHuoDongActivity edit = launch(FaBuHuoDongActivity.class, new Intent().putExtra("id", "1").putExtra("shopId", "1"));
        // With id "1", the publish screen loads the saved article into its fields asynchronously,
        // so the test waits before reading them.
        await(() -> text(edit, R.id.edit1).equals("加油满200送洗车"));
        assertEquals("<p>本周有效</p>", text(edit, R.id.edit2));
        type(edit, R.id.edit1, "加油满300送洗车");
        click(edit.findViewById(R.id.okID));
        await(() -> title(list).equals("加油满300送洗车"));
    }

    @Test
    public void anActivityOpensWithItsImageAndContent() throws Exception {
        becomeMerchant();
        call("saveArticle", "uid", "1", "shopId", "1", "title", "住店送早餐", "image", "http://app-host.example/files/a.png", "content", "<p>每天</p>");
        HuoDongDetailActivity detail = launch(HuoDongDetailActivity.class, new Intent().putExtra("id", "1"));
        await(() -> text(detail, R.id.tv1).equals("住店送早餐"));
        // The detail's RecyclerView holds one item for an article saved with one image.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The shop with n activities, its list showing page 1. */
    private ActivityController<HuoDongListActivity> listOf(int n) throws Exception {
        becomeMerchant();
        for (int i = 1; i <= n; i++) {
            call("saveArticle", "uid", "1", "shopId", "1", "title", "活动" + i, "content", "<p>内容</p>");
        }
        // Built with buildActivity(...).setup() instead of launch so the controller is returned
        // and the caller can drive pause, stop and destroy.
        ActivityController<HuoDongListActivity> controller = Robolectric.buildActivity(HuoDongListActivity.class, new Intent().putExtra("shopId", "1")).setup();
        await(() -> ((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10);
        return controller;
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsAndIsAskedAgain() throws Exception {
        // 21 articles make pages of 10, 10 and 1. failedPages is expected to report page 2 asked
        // for twice, and the first page's rows stay visible with 活动21 on top.
        HuoDongListActivity list = listOf(21).get();
        assertEquals(Arrays.asList("2", "2"), failedPages("shopArticleList", list.findViewById(R.id.smartRefreshLayout)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("活动21", title(list));
    }

    @Test
    public void scrollingDuringARefreshAndLeavingTheList() throws Exception {
        ActivityController<HuoDongListActivity> controller = listOf(10);
        HuoDongListActivity list = controller.get();
        pullThenScroll(list.findViewById(R.id.smartRefreshLayout));
        // Once the activity is destroyed after a pull and scroll, it must no longer be registered
        // on the default EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(list));
    }
}
