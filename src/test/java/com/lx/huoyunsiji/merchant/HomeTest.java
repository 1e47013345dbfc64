/*
 * Robolectric tests for the home tab, a Home1Fragment found among MainActivity's fragments after
 * launch. The tab fills a ViewFlipper ticker with notices, swaps the message icon according to
 * unread messages, and fills a ViewPager banner and shop tabs that each hold their own list. Its
 * tiles are gated on login, profile completeness and the driver's audit and shop states. reload
 * changes the driver record on the server, posts MessageEvent 1 and waits for the session's
 * user_phone to be filled again as the sign that the profile reply arrived. Other tests cover QR
 * scanning into redeeming, a failed profile fetch and banner counts after the view is recreated.
 */
package com.lx.huoyunsiji.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.KaiVipActivity;
import com.lx.huoyunsiji.activity.LoginActivity;
import com.lx.huoyunsiji.activity.MessageActivity;
import com.lx.huoyunsiji.activity.SaoMaDuiActivity;
import com.lx.huoyunsiji.activity.ShangJiaRuZhuActivity;
import com.lx.huoyunsiji.activity.WanShanInfoActivity;
import com.lx.huoyunsiji.common.Home1Fragment;
import com.lx.huoyunsiji.common.MainActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.utils.SPTool;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.FreightServer;

/** The home tab (Home1Fragment, MainActivity's first tab): ticker, unread icon, banner, shops, tiles. */
public class HomeTest extends MerchantBase {

    private MainActivity main;
    private Home1Fragment home;

    /**
     * Searches the activity's fragments for the tab. view() depends on home being found and
     * already having a view.
     */
    private void open() {
        main = launch(MainActivity.class, null);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Home1Fragment) {
                home = (Home1Fragment) f;
            }
        }
    }

    /**
     * The lookup runs inside the fragment's own view, so ids that also exist in MainActivity's
     * layout, such as viewPager, resolve to the fragment's copies. main.findViewById is used where
     * the activity's views are meant.
     */
    private <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    /** Has the tab read the driver again (MessageEvent 1, as other screens post it) with this state? */
    private void reload(String auditState, String shopState) throws Exception {
        driver().addProperty("auditState", auditState);
        driver().addProperty("shopState", shopState);
        // user_phone is cleared first so the await only passes once a new profile reply has
        // rewritten it, not on a stale value.
        SPTool.addSessionMap("user_phone", "");
        EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
        await(() -> SPTool.getSessionValue("user_phone").equals("13800000000"));
    }

    private RecyclerView shops(int page) {
        // The child fragments are indexed in the same order as the shop tabs, so shops(2) is the
        // list on the third tab.
        Fragment f = home.getChildFragmentManager().getFragments().get(page);
        return f.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void homeShowsNoticesUnreadIconBannerAndShopTabs() throws Exception {
        login("1");
        server.message("1", "1", "公告", "平台公告", "http://app-host.example/display/notice?id=1");
        open();
        ViewFlipper ticker = view(R.id.viewFlipper);
        ImageView icon = view(R.id.messageImage);
        // The ticker must hold three children. After every message is marked read and MessageEvent
        // 4 is posted, the icon switches, and the ticker keeps three children, so the refresh does
        // not append duplicate notices.
        await(() -> ticker.getChildCount() == 3);
        assertEquals("平台新增加油站优惠活动，欢迎司机朋友前往", ((TextView) ticker.getChildAt(0).findViewById(R.id.myte1)).getText().toString());
        assertEquals(R.mipmap.xiaoxi2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        for (JsonElement m : server.list("messages")) {
            m.getAsJsonObject().addProperty("isRead", "1");
        }
        EventBus.getDefault().post(new MessageEvent(4, null, null, null, null, null, null, null, null));
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.shouye_xiaoxi);
        assertEquals(3, ticker.getChildCount());

        // The banner's first child is its ViewPager. It holds two slides, and tapping the first
        // opens the notice detail with that message's URL as "titleUrl".
        ViewPager slides = (ViewPager) ((android.view.ViewGroup) view(R.id.banner)).getChildAt(0);
        await(() -> slides.getAdapter() != null && slides.getChildCount() > 0);
        assertEquals(2, slides.getAdapter().getCount());
        click(slides.getChildAt(0));
        assertEquals("http://app-host.example/display/notice?id=1", started(main, NoticeDetailActivity.class).getStringExtra("titleUrl"));

        TabLayout tabs = view(R.id.tabLayout);
        // The await covers both the four tabs and the first tab's two shops. The third tab's list
        // is awaited only after switching to it.
        await(() -> tabs.getTabCount() == 4 && shops(0).getAdapter().getItemCount() == 2);
        assertEquals("加油站", tabs.getTabAt(2).getText().toString());
        ((ViewPager) view(R.id.viewPager)).setCurrentItem(2);
        await(() -> shops(2).getAdapter().getItemCount() == 1);
    }

    @Test
    public void theTilesFollowLoginProfileAndReviewChecks() throws Exception {
        // An empty uid counts as logged out: tile 1 shows a login toast and opens the login
        // screen. With uid 1 and wan_shan "0", tile 3 opens profile completion instead.
        SPTool.addSessionMap("uid", "");
        open();
        click(view(R.id.llView1));
        assertEquals("请先登录", toast());
        started(main, LoginActivity.class);
        SPTool.addSessionMap("uid", "1");
        SPTool.addSessionMap("wan_shan", "0");
        click(view(R.id.llView3));
        started(main, WanShanInfoActivity.class);

        login("1");
        // Audit state 0 makes tile 3 show an under-review toast. Audit state 2 sends the message
        // icon to profile completion.
        reload("0", "0");
        click(view(R.id.llView3));
        assertEquals("用户正在审核,请耐心等待", toast());
        reload("2", "0");
        click(view(R.id.messageImage));
        started(main, WanShanInfoActivity.class);
        // With audit and shop state both 1: tile 2 shows the merchant-review toast, tile 3 opens
        // the VIP screen, the icon opens messages, and tile 1 switches MainActivity's pager to
        // page 1 and checks rB2. Shop state 3 then makes tile 2 open the merchant entry screen.
        reload("1", "1");
        click(view(R.id.llView2));
        assertEquals("商家入驻正在审核,请耐心等待", toast());
        click(view(R.id.llView3));
        started(main, KaiVipActivity.class);
        click(view(R.id.messageImage));
        started(main, MessageActivity.class);
        click(view(R.id.llView1));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rB2)).isChecked());
        reload("1", "3");
        click(view(R.id.llView2));
        started(main, ShangJiaRuZhuActivity.class);
    }

    /**
     * For a merchant, tile 2 opens the scanner with a zxingConfig extra. The scan result is
     * delivered under "codedContent".
     */
    private void scan(String content) {
        click(view(R.id.llView2));
        Intent scanner = started(main, CaptureActivity.class);
        assertTrue(scanner.hasExtra("zxingConfig"));
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
    }

    @Test
    public void aMerchantScansAPointsCodeAndOnlyThatOpensRedeeming() throws Exception {
        becomeMerchant();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        open();
        await(() -> SPTool.getSessionValue("user_phone").equals("13800000000"));
        // ShadowToast.reset makes each toast check read only this scan's toast. A code with one
        // part or with three parts is rejected, while "1,20" splits into shopId 1 and name2 20.
        for (String bad : new String[]{"abc", "1,2,3"}) {
            ShadowToast.reset();
            scan(bad);
            assertEquals("二维码错误", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        scan("1,20");
        Intent pay = started(main, SaoMaDuiActivity.class);
        assertEquals("1", pay.getStringExtra("shopId"));
        assertEquals("20", pay.getStringExtra("name2"));
    }

    @Test
    public void aTileTappedBeforeTheProfileAnswersDoesNothing() throws Exception {
        login("1");
        // Every driverInfo request fails, and the failure's message is shown as the toast.
        server.handle("driverInfo", r -> {
            throw new FreightServer.Refused("服务器繁忙");
        });
        open();
        await(() -> "服务器繁忙".equals(toast()));
        // Drains every activity started so far, so the assertNull below sees only what the tile
        // tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests of the start
        }
        // No profile reply arrived, so tile 3 starts nothing.
        click(view(R.id.llView3));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRecreatedViewShowsEachBannerOnce() throws Exception {
        open();
        for (int i = 0; i < 2; i++) {
            // Detaching and attaching with commitNow destroys and rebuilds the fragment's view
            // synchronously. Each pass must still show exactly two slides, so loading banners into
            // a new view does not add to the old ones.
            main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
            ViewPager slides = (ViewPager) ((android.view.ViewGroup) view(R.id.banner)).getChildAt(0);
            await(() -> slides.getAdapter() != null);
            assertEquals(2, slides.getAdapter().getCount());
        }
    }
}
