package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.ChangJianWenTiActivity;
import com.lx.huoyunsiji.activity.LoginActivity;
import com.lx.huoyunsiji.activity.MyInfoActivity;
import com.lx.huoyunsiji.activity.SettingActivity;
import com.lx.huoyunsiji.activity.WanShanInfoActivity;
import com.lx.huoyunsiji.common.MainActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The profile tab (Home5Fragment), the fifth tab of MainActivity. */
public class Home5Test extends AccountTest {

    private MainActivity openTab() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rB5).performClick();
        idle();
        return main;
    }

    /** The user pulls the tab down to reload it. */
    private void pullDown(MainActivity main) {
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout)).autoRefresh();
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheDriverAndCallsSupport() throws Exception {
        login("1");
        MainActivity main = openTab();
        await(() -> text(main, R.id.niceName).equals("张师傅"));
        assertEquals("  138****0000", text(main, R.id.userPhone));
        assertEquals("13800000000", sp("user_phone"));
        await(() -> sp("KeFu_Phone").equals("400-800-6666"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main.findViewById(R.id.relView6));
        Intent call = shadowOf(main).getNextStartedActivity();
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) call = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:400-800-6666", call.getData().toString());
    }

    @Test
    public void theRowsOpenBehindLoginProfileAndReview() throws Exception {
        MainActivity main = openTab();
        assertEquals("请先登录", tap(main, R.id.llView0));
        next(main, LoginActivity.class);
        click(main.findViewById(R.id.relView3));
        next(main, ChangJianWenTiActivity.class);
        click(main.findViewById(R.id.relView4));
        assertEquals("用户协议", next(main, NoticeDetailActivity.class).getStringExtra("title"));

        SPTool.addSessionMap("uid", "2");
        SPTool.addSessionMap("wan_shan", "0");
        click(main.findViewById(R.id.relView7));
        next(main, WanShanInfoActivity.class);

        SPTool.addSessionMap("wan_shan", "1");
        pullDown(main);
        await(() -> sp("user_phone").equals("13800000002"));
        assertEquals("用户正在审核,请耐心等待", tap(main, R.id.llView0));

        Map<String, String> review = new HashMap<>();
        review.put("uid", "2");
        review.put("state", "1");
        server.call("admin/auditDriver", review);
        SPTool.addSessionMap("user_phone", "");
        pullDown(main);
        await(() -> sp("user_phone").equals("13800000002"));
        click(main.findViewById(R.id.llView0));
        next(main, MyInfoActivity.class);
        click(main.findViewById(R.id.relView7));
        next(main, SettingActivity.class);
    }
}
