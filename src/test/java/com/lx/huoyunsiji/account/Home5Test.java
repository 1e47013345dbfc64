/*
 * Tests the profile tab hosted in MainActivity. openTab builds the activity, selects the fifth
 * radio button and keeps the Home5Fragment and its view, so every lookup searches only that tab.
 * The tests cover the shown profile and the support call, a refresh whose answer arrives after the
 * activity is destroyed, how the rows route according to login, profile and review state, and a
 * logout followed by registering a new phone.
 */
package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.common.Home5Fragment;
import com.lx.huoyunsiji.activity.BindUserPhoneActivity;
import com.lx.huoyunsiji.activity.ChangJianWenTiActivity;
import com.lx.huoyunsiji.activity.LoginActivity;
import com.lx.huoyunsiji.activity.MyInfoActivity;
import com.lx.huoyunsiji.activity.SettingActivity;
import com.lx.huoyunsiji.activity.WanShanInfoActivity;
import com.lx.huoyunsiji.common.MainActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The profile tab (Home5Fragment), the fifth tab of MainActivity. */
public class Home5Test extends AccountTest {

    /** The tab's own view: Home1 has rows with the same ids. */
    private View tab;
    private Home5Fragment home5;
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        main.findViewById(R.id.rB5).performClick();
        idle();
        // If several Home5Fragment instances were attached, the last one found wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Home5Fragment) {
                home5 = (Home5Fragment) f;
                tab = f.getView();
            }
        }
        return main;
    }

    /** The user pulls the tab down to reload it. */
    private void pullDown(MainActivity main) {
        ((SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout)).autoRefresh();
    }

    /**
     * Returns the latest toast, which can be one shown before this click if the click shows none.
     */
    private String tap(int id) {
        click(tab.findViewById(id));
        return toast();
    }

    private String text(MainActivity main, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheDriverAndCallsSupport() throws Exception {
        login("1");
        MainActivity main = openTab();
        await(() -> text(main, R.id.niceName).equals("张师傅"));
        // The tab shows the phone with its middle digits masked and two leading spaces, while the
        // session keeps the full number.
        assertEquals("  138****0000", text(main, R.id.userPhone));
        assertEquals("13800000000", sp("user_phone"));
        // The support number is fetched by a separate request, so it is awaited on its own.
        await(() -> sp("KeFu_Phone").equals("400-800-6666"));
        click(tab.findViewById(R.id.relView6));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric never answers a permission request itself, so the grant is delivered by hand
        // with the fragment's request code 1004.
        home5.onRequestPermissionsResult(1004, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:400-800-6666", dialled(main));
        click(tab.findViewById(R.id.relView6));
        // A second tap, with the permission already held, dials straight away.
        assertEquals("tel:400-800-6666", dialled(main));
    }

    /**
     * Skips any started activity that is not ACTION_CALL, and returns null if no call was started.
     */
    private String dialled(MainActivity main) {
        Intent call = shadowOf(main).getNextStartedActivity();
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) call = shadowOf(main).getNextStartedActivity();
        return call == null ? null : call.getData().toString();
    }

    /** The user pulls the tab down and leaves the app before the profile answers. */
    @Test
    public void aProfileAnsweringAfterTheTabIsGoneIsDropped() throws Exception {
        login("1");
        MainActivity main = openTab();
        await(() -> text(main, R.id.niceName).equals("张师傅") && !sp("KeFu_Phone").isEmpty());
        pullDown(main);
        idle();
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        controller.pause().stop().destroy();
        // Destroying must unregister the fragment, or the late answer would reach a fragment with
        // no view.
        assertFalse(EventBus.getDefault().isRegistered(home5));
        // Runs the late answer after destroy; the test passes if nothing throws.
        idle();
    }

    @Test
    public void theRowsOpenBehindLoginProfileAndReview() throws Exception {
        // No login call here, so the session has no uid.
        MainActivity main = openTab();
        assertEquals("请先登录", tap(R.id.llView0));
        next(main, LoginActivity.class);
        click(tab.findViewById(R.id.relView3));
        next(main, ChangJianWenTiActivity.class);
        click(tab.findViewById(R.id.relView4));
        assertEquals("用户协议", next(main, NoticeDetailActivity.class).getStringExtra("title"));

        SPTool.addSessionMap("uid", "2");
        // wan_shan "0" sends relView7 to the profile form instead of the settings.
        SPTool.addSessionMap("wan_shan", "0");
        click(tab.findViewById(R.id.relView7));
        next(main, WanShanInfoActivity.class);

        SPTool.addSessionMap("wan_shan", "1");
        pullDown(main);
        // Driver 2 is under review on the server, so llView0 answers with the review toast rather
        // than opening a screen.
        await(() -> sp("user_phone").equals("13800000002"));
        assertEquals("用户正在审核,请耐心等待", tap(R.id.llView0));

        Map<String, String> review = new HashMap<>();
        review.put("uid", "2");
        review.put("state", "1");
        // Approves driver 2 through the server's admin call.
        server.call("admin/auditDriver", review);
        // Clears the stored phone so the next await waits for a fresh profile answer and not the
        // value already stored.
        SPTool.addSessionMap("user_phone", "");
        pullDown(main);
        await(() -> sp("user_phone").equals("13800000002"));
        click(tab.findViewById(R.id.llView0));
        // Once the driver is approved, llView0 opens the profile screen.
        next(main, MyInfoActivity.class);
        click(tab.findViewById(R.id.relView7));
        next(main, SettingActivity.class);
    }

    @Test
    public void aPhoneRegisteredAfterALogoutIsAskedForItsProfile() throws Exception {
        login("1");
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting.findViewById(R.id.okID));
        // Logging out needs the confirm dialog's positive button.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        await(setting::isFinishing);
        BindUserPhoneActivity reg = launch(BindUserPhoneActivity.class, null);
        type(reg, R.id.edit1, "17755554444");
        type(reg, R.id.edit2, askCode(reg, "17755554444"));
        click(reg.findViewById(R.id.okID));
        await(reg::isFinishing);
        MainActivity main = openTab();
        // The newly registered phone has no finished profile, so llView0 leads to
        // WanShanInfoActivity.
        await(() -> sp("user_phone").equals("17755554444"));
        click(tab.findViewById(R.id.llView0));
        next(main, WanShanInfoActivity.class);
    }
}
