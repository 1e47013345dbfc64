/*
 * Provides helpers shared by the merchant tests on top of StandInTest. The helpers read and type
 * into views, assert the next started screen, call the server with a flat key and value list, make
 * driver 1 the owner of approved shop 1, feed a real PNG through the photo picker, and read QR
 * codes back from bitmaps. The view helpers are static; the ones that use the inherited server,
 * click, toast, login or await are instance methods.
 */
package com.lx.huoyunsiji.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lx.huoyunsiji.StandInTest;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** What the merchant tests share: reading and typing views, the merchant driver, a picked photo. */
abstract class MerchantBase extends StandInTest {

    static String text(Activity a, int id) {
        // The cast also serves EditText fields, because EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The screen a started last, which must be of the given class. */
    static Intent started(Activity a, Class<?> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next screen started, in order.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Gives the toast shown after the click; the tests use it to read the message of the first
     * failing input check.
     */
    String tap(Activity a, int id) {
        click(a.findViewById(id));
        return toast();
    }

    JsonObject driver() {
        return server.find("drivers", "uid", "1");
    }

    /** Driver 1 logged in and owning the approved shop 1. */
    void becomeMerchant() {
        // Logs in first, then makes the changes on the server: shop 1 gets uid "1", and the driver
        // gets shopState "2" with shopId "1". ShopApplyTest shows "2" is the state after a shop
        // passes review.
        login("1");
        server.find("shops", "shopId", "1").addProperty("uid", "1");
        driver().addProperty("shopState", "2");
        driver().addProperty("shopId", "1");
    }

    JsonObject call(String method, String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        // Entries are read as key, value pairs; with an odd count the last key has no value and
        // indexing throws. A repeated key keeps its last value. For example call("m", "a", "1",
        // "b", "2") sends {a=1, b=2}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return server.call(method, form);
    }

    /** Taps the photo view, answers the picker with a real image and waits for its upload. */
    void pickPhoto(Activity a, int id) throws Exception {
        // Permissions are granted before the click, so the tap goes straight to the picker instead
        // of the permission request seen in ShopApplyTest.
        shadowOf(a.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a.findViewById(id));
        Intent picker = started(a, me.nereo.multi_image_selector.MultiImageSelectorActivity.class);
        // The view id is part of the file name, so different photo views in one test write to
        // separate files.
        File file = new File(a.getCacheDir(), "photo" + id + ".png");
        // A 40 by 30 solid blue bitmap is written as PNG; PNG is lossless, so the quality value of
        // 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result comes back under "select_result" as a one-element list of file paths, the
        // form the picker's result takes.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(file.getAbsolutePath()))));
        // Treats the latest dialog closing as the end of the upload, so the upload must have shown
        // a dialog.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The text of a QR code. */
    static String decode(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Reads ARGB pixels row by row with the bitmap width as stride, in the layout
        // RGBLuminanceSource expects. HybridBinarizer and QRCodeReader then decode them, and
        // decode throws if no code is found.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }
}
