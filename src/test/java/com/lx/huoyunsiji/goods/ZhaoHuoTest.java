/*
 * Hosts the goods tab fragment and checks its two lists. Tab 0 lists the goods on one of the
 * driver's subscribed routes, chosen in a popup. Tab 1 lists the day's goods, with sort, region
 * and weight filters in three more popups. Lists are read through routes and compared with the
 * four seed route strings. Every check waits with await, because each choice loads a new server
 * page. Paging, failed pages, the logged-out state, EventBus cleanup, the route adapter's row
 * colour and voice search are covered as well.
 */
package com.lx.huoyunsiji.goods;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.LoginActivity;
import com.lx.huoyunsiji.adapter.MyLuXianAdapter;
import com.lx.huoyunsiji.bean.MyLuXianBean;
import com.lx.huoyunsiji.common.Home2Fragment;
import com.lx.huoyunsiji.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.FreightServer;

/** The goods tab (Home2Fragment) with its two lists, its popups and voice search. */
public class ZhaoHuoTest extends GoodsBase {
    /**
     * Row texts of the four seed goods orders, in the order tab 1 first shows them.
     */
    private static final String ZZ_BJ = "郑州市金水区 → 北京市朝阳区", ZZ_JN = "郑州市二七区 → 济南市历下区",
            LY_SJZ = "洛阳市西工区 → 石家庄市长安区", ZZ_QD = "郑州市中原区 → 青岛市市南区";

    private Home2Fragment home;

    /**
     * mFragmentArrays is private, so the tab fragments are reached by reflection; the tests read
     * the route list at index 0 and the day's list at index 1.
     */
    private View tab(int i) {
        Fragment[] tabs = field(home, "mFragmentArrays");
        return tabs[i].getView();
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    @Test
    public void routeTabListsTheGoodsOfTheChosenRoute() throws Exception {
        driverInLuoyang();
        // A second route for driver "1" is made from the first one with its origin district and
        // destination changed, so the route popup has two entries.
        JsonObject route = server.rows("driverRoutes", "uid", "1").get(0).deepCopy();
        route.addProperty("originArea", "二七区");
        route.addProperty("destinationProvince", "山东省");
        route.addProperty("destinationCity", "济南市");
        route.addProperty("destinationArea", "历下区");
        server.list("driverRoutes").add(route);
        // Eleven copies of order 1001 give route 0 more rows than the first page of 10 holds.
        copies("1001", 11);
        home = host(new Home2Fragment());
        await(() -> text(home.getView(), R.id.tvLuXian).equals("河南省 郑州市 金水区 -北京市 北京市 朝阳区")
                && routes(tab(0)).size() == 10);
        ((ViewPager) view(R.id.viewPager)).setCurrentItem(0);
        assertEquals(View.VISIBLE, view(R.id.viewPagerType1).getVisibility());
        assertEquals(View.GONE, view(R.id.viewPagerType2).getVisibility());
        click(view(R.id.tvLuXian)); // the popup reloads the routes and lists route 0
        RecyclerView luXian = popup(home, "popupwindow4").findViewById(R.id.recyclerViewLuXian);
        await(() -> luXian.getAdapter().getItemCount() == 2 && routes(tab(0)).size() == 10
                && routes(tab(0)).stream().allMatch(ZZ_BJ::equals));
        ((SmartRefreshLayout) tab(0).findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> routes(tab(0)).size() == 13);
        click(rows(luXian).get(1).findViewById(R.id.titleName));
        // The chosen route's label has no spaces, unlike the first label, and the list is reloaded
        // with only the order on that route.
        assertEquals("河南省郑州市二七区-山东省济南市历下区", text(home.getView(), R.id.tvLuXian));
        await(() -> routes(tab(0)).equals(asList(ZZ_JN)));
    }

    @Test
    public void loggedOutTheListsStayEmptyAndRoutesAskToLogIn() throws Exception {
        // Nobody is logged in, so both lists end on their empty views.
        home = host(new Home2Fragment());
        await(() -> tab(0).findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE
                && tab(1).findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        // Both the route label and the add button refuse with the same toast and start the login
        // screen.
        for (int id : new int[]{R.id.tvLuXian, R.id.addView}) {
            click(view(id));
            assertEquals("请先登录", toast());
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void todaysGoodsSortAndRegion() throws Exception {
        driverInLuoyang();
        home = host(new Home2Fragment());
        await(() -> routes(tab(1)).equals(asList(ZZ_BJ, ZZ_JN, LY_SJZ, ZZ_QD)));
        click(view(R.id.shaiView1));
        // The driver stands in Luoyang, so distance sorting moves the Luoyang order to the top.
        click(popup(home, "popupwindow").findViewById(R.id.tv3));
        assertEquals("距离排序", text(home.getView(), R.id.shaiTv1));
        await(() -> routes(tab(1)).indexOf(LY_SJZ) == 0);
        click(view(R.id.shaiView1));
        click(popup(home, "popupwindow").findViewById(R.id.tv2));
        // The other sort puts ZZ_JN first and swaps it with ZZ_BJ.
        await(() -> routes(tab(1)).equals(asList(ZZ_JN, ZZ_BJ, LY_SJZ, ZZ_QD)));

        // jsonBean must be loaded before the region popup is used.
        await(() -> field(home, "jsonBean") != null);
        click(view(R.id.shaiView2));
        View region = popup(home, "popupwindow2");
        RecyclerView names = region.findViewById(R.id.recyclerViewName);
        // Row 0 of a level is the whole level, so picking it and then asking for the next level
        // gives the "choose first" toast.
        click(rows(names).get(0)); // 全国
        click(region.findViewById(R.id.tvCity));
        assertEquals("请先选择省", toast());
        click(rows(names).get(3)); // 山东省
        click(region.findViewById(R.id.tvCity));
        click(rows(names).get(0)); // 全省
        click(region.findViewById(R.id.tvArea));
        assertEquals("请先选择市", toast());
        click(rows(names).get(1)); // 济南市
        click(region.findViewById(R.id.caoButton2));
        // Choosing 济南市 and confirming labels the filter with the province and keeps only ZZ_JN.
        assertEquals("山东省", text(home.getView(), R.id.shaiTv2));
        await(() -> routes(tab(1)).equals(asList(ZZ_JN)));

        click(view(R.id.shaiView2));
        region = popup(home, "popupwindow2");
        click(rows(region.<RecyclerView>findViewById(R.id.recyclerViewName)).get(3)); // 山东省 only
        click(region.findViewById(R.id.caoButton2));
        // A province with no city keeps both Shandong orders, ZZ_JN and ZZ_QD.
        await(() -> routes(tab(1)).equals(asList(ZZ_JN, ZZ_QD)));
    }

    @Test
    public void todaysGoodsFilter() throws Exception {
        driverInLuoyang();
        home = host(new Home2Fragment());
        await(() -> routes(tab(1)).size() == 4);
        click(view(R.id.shaiView3));
        View filter = popup(home, "popupwindow3");
        TagFlowLayout loadTime = filter.findViewById(R.id.tagFlowLayout1), weight = filter.findViewById(R.id.tagFlowLayout2);
        await(() -> loadTime.getChildCount() == 4 // 不限 今天 明天 后天 (type "1" only)
                && filter.<TagFlowLayout>findViewById(R.id.tagFlowLayout3).getChildCount() > 1
                && filter.<TagFlowLayout>findViewById(R.id.tagFlowLayout4).getChildCount() > 1);
        click(loadTime.getChildAt(1)); // 今天
        click(weight.getChildAt(3)); // 10-20
        click(filter.findViewById(R.id.caoButton2));
        await(() -> routes(tab(1)).equals(asList(ZZ_BJ)));

        click(view(R.id.shaiView3));
        View typed = popup(home, "popupwindow3");
        await(() -> typed.<TagFlowLayout>findViewById(R.id.tagFlowLayout4).getChildCount() > 1);
        typed.<EditText>findViewById(R.id.editXiao).setText("30");
        click(typed.findViewById(R.id.caoButton2));
        // With 30 typed as the weight, only LY_SJZ matches.
        await(() -> routes(tab(1)).equals(asList(LY_SJZ)));

        click(view(R.id.shaiView3)); // a weight typed and cleared, then a bucket: the bucket counts
        View bucket = popup(home, "popupwindow3");
        bucket.<EditText>findViewById(R.id.editXiao).setText("30");
        bucket.<EditText>findViewById(R.id.editXiao).setText("");
        click(bucket.<TagFlowLayout>findViewById(R.id.tagFlowLayout2).getChildAt(3)); // 10-20
        click(bucket.findViewById(R.id.caoButton2));
        await(() -> routes(tab(1)).equals(asList(ZZ_BJ)));
    }

    @Test
    public void filterBeforeItsListsArrive() throws Exception {
        driverInLuoyang();
        // Refusing the three list requests leaves the filter popup without its server-supplied
        // lists.
        for (String m : new String[]{"loadTimeList", "truckList", "goodsList"}) {
            server.handle(m, r -> {
                throw new FreightServer.Refused("服务器繁忙");
            });
        }
        home = host(new Home2Fragment());
        await(() -> routes(tab(1)).size() == 4);
        click(view(R.id.shaiView3));
        View filter = popup(home, "popupwindow3");
        click(filter.findViewById(R.id.caoButton1));
        click(filter.<TagFlowLayout>findViewById(R.id.tagFlowLayout2).getChildAt(1)); // 0-5
        click(filter.findViewById(R.id.caoButton2));
        // The weight tags exist even so, and the 0-5 bucket leaves only ZZ_QD.
        await(() -> routes(tab(1)).equals(asList(ZZ_QD)));
    }

    @Test
    public void laterPagesKeepTheChosenCity() throws Exception {
        driverInLuoyang();
        copies("1002", 51); // 52 to 济南, 53 to 山东省
        home = host(new Home2Fragment());
        await(() -> field(home, "jsonBean") != null && routes(tab(1)).size() == 50);
        click(view(R.id.shaiView2));
        View region = popup(home, "popupwindow2");
        RecyclerView names = region.findViewById(R.id.recyclerViewName);
        click(rows(names).get(3)); // 山东省
        click(region.findViewById(R.id.tvCity));
        click(rows(names).get(1)); // 济南市
        click(region.findViewById(R.id.caoButton2));
        // After 济南市 is chosen, the first page holds 50 rows, all to Jinan.
        await(() -> routes(tab(1)).size() == 50 && routes(tab(1)).stream().allMatch(ZZ_JN::equals));
        ((SmartRefreshLayout) tab(1).findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        // The next page adds the last 2 of the 52 Jinan orders and no Qingdao row, so that page
        // was asked for the same city. Had the city filter been dropped, the Qingdao order would
        // make it 53.
        await(() -> routes(tab(1)).size() == 52);
    }

    /** Both lists (10 and 50 rows a page): a later page fails, then a refresh while scrolling. */
    @Test
    public void failedPagesAndRefreshKeepTheListsWhole() throws Exception {
        driverInLuoyang();
        copies("1001", 51);
        home = host(new Home2Fragment());
        await(() -> routes(tab(0)).size() == 10 && routes(tab(1)).size() == 50);
        for (int i = 0; i < 2; i++) {
            // failedPages runs against memberOrderList on each tab and must give "2" twice, after
            // which both lists still hold their first pages.
            assertEquals(asList("2", "2"), failedPages("memberOrderList", tab(i)));
        }
        assertEquals(10, routes(tab(0)).size());
        assertEquals(50, routes(tab(1)).size());

        for (int i = 0; i < 2; i++) {
            RecyclerView list = tab(i).findViewById(R.id.recyclerView);
            // A 480 by 800 viewport, far smaller than the one rows uses, is set before
            // pullThenScroll runs on each list.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            pullThenScroll(tab(i));
        }
    }

    @Test
    public void closingTheScreenDropsItsSubscriptions() throws Exception {
        driverInLuoyang();
        home = host(new Home2Fragment());
        await(() -> routes(tab(1)).size() == 4);
        Fragment[] tabs = field(home, "mFragmentArrays");
        // Tab 0 is shown to be registered first, so the checks below show that destroying the host
        // unregisters it, rather than it never having been registered.
        assertTrue(EventBus.getDefault().isRegistered(tabs[0]));
        hostActivity.pause().stop().destroy();
        for (Object f : new Object[]{home, tabs[0], tabs[1]}) {
            assertFalse(EventBus.getDefault().isRegistered(f));
        }
    }

    @Test
    public void onlyTheChosenRouteIsHighlighted() {
        // Two empty beans are enough, since only the highlight is checked.
        List<MyLuXianBean.DataListBean> list = new Gson().fromJson("[{},{}]",
                new TypeToken<List<MyLuXianBean.DataListBean>>() { }.getType());
        MyLuXianAdapter adapter = new MyLuXianAdapter(RuntimeEnvironment.getApplication(), list);
        adapter.MyPosition(0);
        // The raw cast gives typed calls to createViewHolder and bindViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1); // the highlighted row's view recycled for route 1
        // The recycled row must show the expected plain colour rather than keep the highlight it
        // had for row 0.
        assertEquals(0xFF666666, ((TextView) row.itemView.findViewById(R.id.titleName)).getCurrentTextColor());
    }

    @Test
    public void voiceSearchFromAToB() throws Exception {
        driverInLuoyang();
        home = host(new Home2Fragment());
        await(() -> routes(tab(1)).size() == 4);
        try {
            // Each value set here is the phrase checked against the next tap of the voice button.
            System.setProperty("standin.speech", "郑州 到 北京");
            click(view(R.id.yuYin));
            Dialog notice = ShadowDialog.getLatestDialog();
            // The first use shows a notice, and its button stores isZhidao as true.
            click(notice.findViewById(R.id.zhidao));
            assertTrue(SPTool.getSessionValue("isZhidao", false));
            await(() -> routes(tab(1)).equals(asList(ZZ_BJ)));

            System.setProperty("standin.speech", "你好");
            click(view(R.id.yuYin));
            // "你好" names no route, so it ends in the parse-failure toast.
            await(() -> "解析失败,请重试".equals(toast()));

            System.setProperty("standin.speech", "洛阳， 到 石家庄。"); // punctuation on
            click(view(R.id.yuYin));
            await(() -> routes(tab(1)).equals(asList(LY_SJZ)));
        } finally {
            // Clearing the property in finally keeps the phrase from reaching other tests in the
            // same JVM, even when an assertion fails.
            System.clearProperty("standin.speech");
        }
    }
}
