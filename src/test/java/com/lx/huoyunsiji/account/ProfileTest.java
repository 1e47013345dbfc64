/*
 * Drives the driver profile screen through each required-field check in turn. After each field is
 * filled, the test presses submit, and the toast names the next missing item. The car choice goes
 * through a second screen, and the test hands that screen's result back by hand. Each picture pick
 * waits in afterUpload for its upload before the next check runs. The saved account is then
 * checked on the server. A second case delivers a refused camera permission straight to the screen
 * and checks that no image picker was started.
 */
package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.Select2Activity;
import com.lx.huoyunsiji.activity.WanShanInfoActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AccountTest {

    /** Once the upload has answered (its loading dialog closed), 提交 shows the next check. */
    private void afterUpload(WanShanInfoActivity w, String next) throws InterruptedException {
        awaitCall();
        ShadowToast.reset();
        assertEquals(next, tap(w, R.id.okID));
    }

    @Test
    public void aNewDriverCompletesTheProfileAndWaitsForReview() throws Exception {
        login("2");
        WanShanInfoActivity w = launch(WanShanInfoActivity.class, null);
        assertEquals("司机姓名不能为空", tap(w, R.id.okID));
        type(w, R.id.edit1, "李师傅");
        assertEquals("身份证号码不能为空", tap(w, R.id.okID));
        type(w, R.id.edit2, "41010519800101123X");
        // Both numbers have 18 characters, so the first is refused for its content, not its
        // length.
        assertEquals("身份证号码不正确", tap(w, R.id.okID));
        type(w, R.id.edit2, "410105198001011239");
        assertEquals("身份证正面照不能为空", tap(w, R.id.okID));
        pickPicture(w, R.id.imageState1);
        afterUpload(w, "身份证反面照不能为空");
        pickPicture(w, R.id.imageState2);
        afterUpload(w, "本人近期照不能为空");
        pickPicture(w, R.id.imageState3);
        afterUpload(w, "请先选择车场");

        click(w.findViewById(R.id.tv1));
        // Robolectric only records the started activity, so the test launches the picker itself
        // with that same intent.
        Intent asked = shadowOf(w).getNextStartedActivityForResult().intent;
        Select2Activity select = launch(Select2Activity.class, asked);
        TagFlowLayout tags = select.findViewById(R.id.tagFlowLayout);
        // The four tags arrive from a load, so the test waits for them before pressing OK.
        await(() -> tags.getChildCount() == 4);
        assertEquals("请先选择车辆", tap(select, R.id.okID));
        click(tags.getChildAt(2));
        assertTrue(tags.getChildAt(2).isSelected());
        click(select.findViewById(R.id.okID));
        assertTrue(select.isFinishing());
        assertEquals(1, shadowOf(select).getResultCode());
        // The picker's result code 1 and result intent are delivered back to the profile screen by
        // hand, which is what fills tv1.
        shadowOf(w).receiveResult(asked, 1, shadowOf(select).getResultIntent());
        assertEquals("9.6米", ((TextView) w.findViewById(R.id.tv1)).getText().toString());

        assertEquals("车牌号不能为空", tap(w, R.id.okID));
        type(w, R.id.edit3, "豫A54321");
        assertEquals("行驶证照片不能为空", tap(w, R.id.okID));
        pickPicture(w, R.id.imageState4);
        afterUpload(w, "驾驶证照片不能为空");
        pickPicture(w, R.id.imageState5);
        // No toast follows the last picture, because every check now passes and the profile is
        // submitted.
        afterUpload(w, null);
        await(w::isFinishing);

        // Both the session flag and the server row change. idcards holds both ID pictures joined
        // by "|", and every saved picture URL must serve a non-empty body.
        assertEquals("1", sp("wan_shan"));
        assertEquals("0", field("2", "auditState"));
        assertEquals("李师傅", field("2", "nickname"));
        assertEquals("9.6米", field("2", "truck"));
        assertEquals("豫A54321", field("2", "carnumber"));
        String[] ids = field("2", "idcards").split("\\|");
        assertEquals(2, ids.length);
        for (String url : new String[]{ids[0], ids[1], field("2", "photo"), field("2", "vehicleLicense"), field("2", "driverLicense")}) {
            assertTrue(fetch(url).length > 0);
        }
    }

    @Test
    public void withoutThePermissionNoPictureIsPicked() {
        login("2");
        WanShanInfoActivity w = launch(WanShanInfoActivity.class, null);
        click(w.findViewById(R.id.imageState1));
        // The result for request code 1005 is delivered directly, as if the user had refused the
        // dialog that the tap above asked for.
        w.onRequestPermissionsResult(1005, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝，无法使用该功能！", toast());
        // The loop drains every recorded start, and any one whose class name contains
        // MultiImageSelector fails the test.
        for (Intent i; (i = shadowOf(w).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().contains("MultiImageSelector"));
        }
    }
}
