/*
 * Robolectric tests for the claim screen, opened with an insuranceOrderId extra after logging in
 * as driver 1. Photos are supplied by writing small JPEGs to the Pictures directory and answering
 * the screen's picker request with their paths. The screen then uploads them, and the tests read
 * the resulting "|"-joined URL string from the private duoTuStr field by reflection. Submitting a
 * reason sets the policy's state to "3" on the server, stores the kept URLs, shows a toast,
 * finishes the screen and makes an open policy list reload. Other tests cover a compression
 * failure, the nine-photo limit, an empty reason and a policy not in force.
 */
package com.lx.huoyunsiji.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.StandInTest;
import com.lx.huoyunsiji.activity.MyBaoDanActivity;
import com.lx.huoyunsiji.activity.ShenQingPeiFuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class ShenQingPeiFuTest extends StandInTest {

    private ShenQingPeiFuActivity open(String insuranceOrderId) {
        login("1");
        return launch(ShenQingPeiFuActivity.class, new Intent().putExtra("insuranceOrderId", insuranceOrderId));
    }

    private String policyState(String id) {
        return server.find("insuranceOrders", "insuranceOrderId", id).get("state").getAsString();
    }

    /**
     * Returns an empty string rather than null for an unbound row, so the result can be compared
     * with equals inside await.
     */
    private static String stateShown(MyBaoDanActivity list, int row) {
        RecyclerView.ViewHolder h = ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row);
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.tvState)).getText().toString();
    }

    /** The screen's "|"-joined URLs of the uploaded photos (null until an upload answers). */
    private static String uploaded(ShenQingPeiFuActivity screen) {
        try {
            // The field is looked up by name, so renaming duoTuStr in the activity makes every
            // call throw IllegalStateException.
            Field f = ShenQingPeiFuActivity.class.getDeclaredField("duoTuStr");
            f.setAccessible(true);
            return (String) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Small JPEGs in the device's Pictures folder, where the picker looks. */
    private static ArrayList<String> photos(int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            // Each 40x30 image gets one red pixel at (i % 30, i % 30), so files for different i
            // below 30 differ in content and stay tiny.
            img.setRGB(i % 30, i % 30, 0xFF0000);
            File f = new File(dir, "damage" + i + ".jpg");
            ImageIO.write(img, "jpg", f);
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    /** Taps the add cell and picks n photos in the picker. */
    private void pick(ShenQingPeiFuActivity screen, GridView grid, int n) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The add cell is always the grid's last child. Permissions are granted first, and the tap
        // must then leave a start-for-result request that allows at most 9 selections.
        click(grid.getChildAt(grid.getChildCount() - 1));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(9, picker.intent.getIntExtra("max_select_count", 0));
        // Delivers the paths under "select_result" with RESULT_OK, as if the picker had returned
        // them.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photos(n)));
    }

    @Test
    public void claimWithPhotosSendsOnlyTheKeptOnesAndReloadsMyPolicies() throws Exception {
        login("1");
        // The list is opened before the claim so its reload after submitting can be observed.
        MyBaoDanActivity list = launch(MyBaoDanActivity.class, null);
        await(() -> stateShown(list, 1).equals("投保中"));
        ShenQingPeiFuActivity screen = open("1");
        assertEquals("申请赔付", ((TextView) screen.findViewById(R.id.topTitle)).getText().toString());
        GridView grid = screen.findViewById(R.id.gvBannerImage);
        assertEquals(1, grid.getAdapter().getCount());                       // the add cell alone

        pick(screen, grid, 3);
        assertEquals(4, grid.getAdapter().getCount());                       // three photos and the add cell
        await(() -> uploaded(screen) != null);
        String[] urls = uploaded(screen).split("\\|");
        assertEquals(3, urls.length);

        // delete the second photo: its URL is no longer sent
        idle();
        click(grid.getChildAt(1).findViewById(R.id.gridDelete));
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.edit1)).setText("货物运输途中受损");
        click(screen.findViewById(R.id.okID));
        await(() -> policyState("1").equals("3"));
        // Only kept photos are sent: with uploads u0, u1 and u2 and the second one deleted, the
        // stored images value is u0|u2.
        assertEquals(urls[0] + "|" + urls[2],
                server.find("insuranceOrders", "insuranceOrderId", "1").get("images").getAsString());
        await(() -> "提交成功，请等待平台审核".equals(toast()));
        await(screen::isFinishing);
        await(() -> stateShown(list, 1).equals("审核中"));                 // MessageEvent 2 reloaded the list
    }

    @Test
    public void photosThatCannotBeCompressedAreNotUploaded() throws Exception {
        ShenQingPeiFuActivity screen = open("1");
        File cache = screen.getCacheDir();                                  // a file where the cache folder was
        // The directory's contents are deleted first because File.delete fails on a non-empty
        // directory. Replacing the cache folder with a plain file makes compression fail, which
        // triggers the failure toast.
        for (File f : cache.listFiles()) f.delete();
        assertTrue(cache.delete() && cache.createNewFile());
        pick(screen, screen.findViewById(R.id.gvBannerImage), 1);
        assertEquals("图片压缩失败,请重新选择", toast());
        idle();
        // duoTuStr stays null, showing that no upload answered.
        assertNull(uploaded(screen));
    }

    @Test
    public void nineShotsHideTheAddCellUntilOneIsDeleted() throws Exception {
        ShenQingPeiFuActivity screen = open("1");
        GridView grid = screen.findViewById(R.id.gvBannerImage);
        pick(screen, grid, 9);
        // With nine photos the grid holds nine children and the ninth is a photo with a delete
        // control, so there is no add cell. After one photo is deleted, the ninth child becomes
        // the add cell again.
        await(() -> grid.getChildCount() == 9 && grid.getChildAt(8).findViewById(R.id.gridDelete) != null);
        await(() -> uploaded(screen) != null);
        click(grid.getChildAt(0).findViewById(R.id.gridDelete));
        await(() -> grid.getChildCount() == 9 && grid.getChildAt(8).findViewById(R.id.gridAdd) != null);
    }

    @Test
    public void emptyReasonIsRefusedBeforeSending() {
        ShenQingPeiFuActivity screen = open("1");
        // With edit1 empty, the tap only shows a toast: the policy's state stays "1" and the
        // screen stays open.
        click(screen.findViewById(R.id.okID));
        assertEquals("赔付原因不能为空", toast());
        assertEquals("1", policyState("1"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPolicyNotInForceCannotBeClaimed() throws Exception {
        ShenQingPeiFuActivity screen = open("2");                              // expired (state "2")
        ((EditText) screen.findViewById(R.id.edit1)).setText("货物受损");
        click(screen.findViewById(R.id.okID));
        // The refusal toast arrives after a server round trip, hence the await. The policy's state
        // and the screen are left as they were.
        await(() -> "该保单当前不能申请赔付".equals(toast()));
        assertEquals("2", policyState("2"));
        assertFalse(screen.isFinishing());
    }
}
