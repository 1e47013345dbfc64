/*
 * Exercises the wallet screens against the server fixture. MyMoneyActivity shows income and
 * withdrawal tabs with a date filter. TiXianActivity handles fee calculation, card picking and
 * amount checks. TiXianDetailActivity shows each audit state, and BankListActivity works with
 * AddBankNameActivity. Inherited helpers read view texts, row counts and server records, while
 * call changes server state directly, including audits. The results are then checked on screen and
 * in the driver's balance and cash. The list helper here finds a tab's RecyclerView among the
 * activity's fragments.
 */
package com.lx.huoyunsiji.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.AddBankNameActivity;
import com.lx.huoyunsiji.activity.BankListActivity;
import com.lx.huoyunsiji.activity.MyMoneyActivity;
import com.lx.huoyunsiji.activity.TiXianActivity;
import com.lx.huoyunsiji.activity.TiXianDetailActivity;
import com.lx.huoyunsiji.activity.TiXianSuccessActivity;
import com.lx.huoyunsiji.dialog.TimeChooseDialogFra;
import com.lx.huoyunsiji.fragment.MyMoney1Fragment;
import com.lx.huoyunsiji.fragment.MyMoney2Fragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.FreightServer;

/** The wallet and its lists, withdrawing, a withdrawal's detail, bank cards. */
public class WalletMoneyTest extends WalletTestBase {

    /**
     * The helper searches the activity's own fragment manager and fails with the page's class name
     * when that tab has no fragment.
     */
    private static RecyclerView list(MyMoneyActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError(page.getSimpleName());
    }

    @Test
    public void walletShowsTheMoneyAndListsAndFiltersIncomeByDates() throws Exception {
        login("1");
        // The money1 and money2 extras become the tab titles, while tvAllMoney shows the balance
        // loaded from the server.
        MyMoneyActivity a = launch(MyMoneyActivity.class, new Intent().putExtra("money1", "2650.00").putExtra("money2", "0.00"));
        await(() -> text(a, R.id.tvAllMoney).equals("1000.00"));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("总收入 2650.00", tabs.getTabAt(0).getText().toString());
        assertEquals("提现中 0.00", tabs.getTabAt(1).getText().toString());
        RecyclerView incomes = list(a, MyMoney1Fragment.class), cashes = list(a, MyMoney2Fragment.class);
        // rows counts server records between two bounds; these wide bounds take every row, so each
        // tab shows all its records.
        await(() -> count(incomes) == rows("incomes", "0000", "9999") && count(cashes) == rows("cashes", "0000", "9999"));

        click(a.findViewById(R.id.time));
        TimeChooseDialogFra dialog = (TimeChooseDialogFra) a.getSupportFragmentManager().findFragmentByTag("Menu");
        ((DatePicker) dialog.getView().findViewById(R.id.datePicker1)).updateDate(2024, 4, 1);
        ((DatePicker) dialog.getView().findViewById(R.id.datePicker2)).updateDate(2024, 4, 31);
        // DatePicker months count from zero, so month 4 is labelled 05. Confirming writes the
        // range into the time label and refilters the incomes to it.
        click(dialog.getView().findViewById(R.id.okID));
        assertEquals("2024-05-01 至 2024-05-31 ", text(a, R.id.time));
        await(() -> count(incomes) == rows("incomes", "2024-05-01", "2024-05-31"));

        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // The withdrawals tab hides the search view.
        assertFalse(shown(a, R.id.searchView));
        // The first withdrawal row opens its detail, passing its record id "2".
        click(row(cashes, 0).findViewById(R.id.llView));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TiXianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    /** Each list: a later page that fails twice, a scroll while a refresh runs; then leaving the screen. */
    @Test
    public void walletListsKeepTheirRowsThroughFailedPagesAndRefreshesAndLeaveTheBus() throws Exception {
        login("1");
        for (String rows : new String[]{"incomes", "cashes"}) {
            // Twelve copies of the first record give each list 13 rows, more than one page of 10.
            for (int i = 0; i < 12; i++) server.list(rows).add(server.list(rows).get(0).deepCopy());
        }
        ActivityController<MyMoneyActivity> c = Robolectric.buildActivity(MyMoneyActivity.class, new Intent()).setup();
        MyMoneyActivity a = c.get();
        for (String method : new String[]{"driverIncomeList", "driverCashList"}) {
            RecyclerView list = list(a, method.equals("driverIncomeList") ? MyMoney1Fragment.class : MyMoney2Fragment.class);
            SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
            await(() -> count(list) == 10);
            // For each list, both failed requests asked for page 2, and the list stays visible
            // with its first 10 rows.
            assertEquals(Arrays.asList("2", "2"), failedPages(method, refresh));
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(10, count(list));

            row(list, 0);
            pullThenScroll(refresh);
        }
        // The fragments are captured before teardown so their bus registration can be checked
        // afterwards.
        Fragment[] lists = a.getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(a));
        for (Fragment f : lists) assertFalse(EventBus.getDefault().isRegistered(f));
    }

    @Test
    public void withdrawAmountTypedBeforeTheFeeRateOrAsALonePointComputesNothingYet() throws Exception {
        login("1");
        TiXianActivity a = launch(TiXianActivity.class, null);
        // Until the 0.6% rate arrives, nothing can be computed. A lone "." leaves the result
        // empty. For ".5", the fee is 0.003, so 0.5 yields ¥0.49, consistent with the fee rounded
        // up to the cent.
        await(() -> text(a, R.id.tv2).equals("0.6%"));
        type(a, R.id.edit1, ".");
        assertEquals("", text(a, R.id.tv3));
        type(a, R.id.edit1, ".5");
        assertEquals("¥0.49", text(a, R.id.tv3));

        // When driverBalance is refused, no rate is loaded, so even "100" computes nothing.
        server.handle("driverBalance", r -> {
            throw new FreightServer.Refused("服务器繁忙");
        });
        TiXianActivity noRate = launch(TiXianActivity.class, null);
        await(() -> "服务器繁忙".equals(toast()));
        type(noRate, R.id.edit1, "100");
        assertEquals("", text(noRate, R.id.tv3));
    }

    @Test
    public void withdrawToAPickedCardMovesTheAmountOutOfTheBalance() throws Exception {
        login("1");
        addCard("1", "中国工商银行", "6222020200112345679");
        addCard("2", "中国银行", "6216600000000001234");
        TiXianActivity a = launch(TiXianActivity.class, null);
        // The first card is picked by default and shown as its bank plus its last four digits.
        await(() -> text(a, R.id.tv2).equals("0.6%") && text(a, R.id.tv1).equals("中国工商银行(5679)"));

        click(a.findViewById(R.id.relView1));
        // The card list is started for a result. The test launches it with that same intent and
        // later delivers its result back by hand.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        BankListActivity cards = launch(BankListActivity.class, pick);
        RecyclerView rows = cards.findViewById(R.id.recyclerView);
        await(() -> count(rows) == 2);
        click(row(rows, 1).findViewById(R.id.llView));
        ShadowActivity picked = shadowOf(cards);
        assertTrue(cards.isFinishing());
        shadowOf(a).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        assertEquals("中国银行(1234)", text(a, R.id.tv1));

        type(a, R.id.edit1, "100.5");
        // 100.5 × 0.6% is 0.603, rounded up to a 0.61 fee, so 99.89 is paid out.
        assertEquals("¥99.89", text(a, R.id.tv3));
        click(a.findViewById(R.id.okID));
        await(a::isFinishing);
        assertEquals(TiXianSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject cash = last("cashes");
        // The new record holds card 2, the amount, the fee, the net sum and state 0.
        assertEquals("2 100.50 0.61 99.89 0", cash.get("bankId").getAsString() + " " + cash.get("amount").getAsString() + " "
                + cash.get("fee").getAsString() + " " + cash.get("money").getAsString() + " " + cash.get("state").getAsString());
        // The 100.50 leaves the balance (1000.00 down to 899.50) and is held as cash.
        assertEquals("899.50", money("balance"));
        assertEquals("100.50", money("cash"));
    }

    @Test
    public void withdrawNeedsACardAndAnAmountWithinTheBalance() throws Exception {
        login("1");
        TiXianActivity none = launch(TiXianActivity.class, null);
        // With no card on file, the label asks for one. Waiting on tv2 makes sure the rate has
        // loaded first.
        await(() -> text(none, R.id.tv1).equals("请选择银行卡") && !text(none, R.id.tv2).isEmpty());
        type(none, R.id.edit1, "10");
        click(none.findViewById(R.id.okID));
        assertEquals("请先选择提现的银行卡", toast());

        addCard("1", "中国工商银行", "6222020200112345679");
        TiXianActivity a = launch(TiXianActivity.class, null);
        await(() -> text(a, R.id.tv1).equals("中国工商银行(5679)") && !text(a, R.id.tv2).isEmpty());
        click(a.findViewById(R.id.okID));
        assertEquals("提现金额不能为空", toast());
        // An amount of 0 is rejected as it is typed: the field is cleared and a toast shows.
        type(a, R.id.edit1, "0");
        assertEquals("", text(a, R.id.edit1));
        assertEquals("金额输入有误,请重新输入", toast());
        type(a, R.id.edit1, "1000.01");
        click(a.findViewById(R.id.okID));
        // 1000.01 exceeds the 1000.00 balance, so the server refuses. The balance and the count of
        // cash records stay the same.
        await(() -> "余额不足".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("1000.00", money("balance"));
        assertEquals(rows("cashes", "0000", "9999"), server.list("cashes").size());
    }

    @Test
    public void withdrawalDetailShowsEachState() throws Exception {
        login("1");
        addCard("1", "中国工商银行", "6222020200112345679");
        // A 300 withdrawal carries a fee of 1.80, at 0.6%, leaving 298.20.
        call("addDriverCash", "uid", "1", "bankId", "1", "amount", "300");
        String id = last("cashes").get("cashId").getAsString();
        TiXianDetailActivity a = launch(TiXianDetailActivity.class, new Intent().putExtra("id", id));
        await(() -> text(a, R.id.tv1).equals("300.00元"));
        assertEquals("1.80元 298.20元 中国工商银行", text(a, R.id.tv2) + " " + text(a, R.id.tv3) + " " + text(a, R.id.tv4));
        assertFalse(shown(a, R.id.daoZhangView) || shown(a, R.id.beiJuView));

        call("admin/auditCash", "cashId", id, "state", "2", "remarks", "户名与卡号不符");
        // Refusing with state 2 returns the 300 to the balance and empties cash. The detail then
        // shows the remarks and the failure image.
        assertEquals("1000.00 0.00", money("balance") + " " + money("cash"));
        TiXianDetailActivity refused = launch(TiXianDetailActivity.class, new Intent().putExtra("id", id));
        await(() -> shown(refused, R.id.beiJuView));
        assertEquals("户名与卡号不符", text(refused, R.id.tv7));
        ImageView image = refused.findViewById(R.id.imageState);
        assertEquals(R.mipmap.dingdan_shenheshibai, shadowOf(image.getDrawable()).getCreatedFromResId());

        call("addDriverCash", "uid", "1", "bankId", "1", "amount", "200");
        String paidId = last("cashes").get("cashId").getAsString();
        call("admin/auditCash", "cashId", paidId, "state", "1");
        // Approving the 200 with state 1 keeps it out of the balance and clears cash. The detail
        // then shows the audit date.
        assertEquals("800.00 0.00", money("balance") + " " + money("cash"));
        TiXianDetailActivity paid = launch(TiXianDetailActivity.class, new Intent().putExtra("id", paidId));
        await(() -> shown(paid, R.id.daoZhangView));
        assertEquals(last("cashes").get("auditDate").getAsString(), text(paid, R.id.tv6));
        assertFalse(shown(paid, R.id.beiJuView));
        click(paid.findViewById(R.id.llView));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void bankCardsAreAddedWithTheirChecksAndDeletedAfterConfirming() throws Exception {
        login("1");
        // A controller is used so that pause and resume can later reload the list after a card is
        // added.
        ActivityController<BankListActivity> c = Robolectric.buildActivity(BankListActivity.class).setup();
        BankListActivity a = c.get();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        await(() -> shown(a, R.id.noDataLinView));

        click(a.findViewById(R.id.okID));
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("", add.getStringExtra("cardId"));
        AddBankNameActivity form = launch(AddBankNameActivity.class, add);
        String[] notes = {"银行卡名称不能为空", "持卡人姓名不能为空", "提现账户不能为空", "银行卡账号错误"};
        String[] values = {"中国银行", "张师傅", "12345", "6216600000000001234"};
        // Each submit reports the first missing or invalid field, which the loop then fills. The
        // fourth pass replaces the short account "12345" with a valid number.
        for (int i = 0; i < 4; i++) {
            click(form.findViewById(R.id.okID));
            assertEquals(notes[i], toast());
            type(form, new int[]{R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit3}[i], values[i]);
        }
        click(form.findViewById(R.id.okID));
        await(form::isFinishing);

        // Pausing and resuming reloads the list, which now shows the new card.
        c.pause().resume();
        await(() -> count(rows) == 1 && shown(a, R.id.recyclerView));
        click(row(rows, 0).findViewById(R.id.delImage));
        // Deleting needs a confirmation. Afterwards, both the list and the server's cards are
        // empty.
        confirm();
        await(() -> count(rows) == 0);
        assertEquals(0, server.list("cards").size());
    }
}
