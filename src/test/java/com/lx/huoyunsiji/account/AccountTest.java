package com.lx.huoyunsiji.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lx.huoyunsiji.StandInTest;
import com.lx.huoyunsiji.utils.SPTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Helpers shared by the account tests. */
public abstract class AccountTest extends StandInTest {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and answers the toast it shows. */
    protected String tap(Activity a, int id) {
        click(a.findViewById(id));
        return toast();
    }

    protected String sp(String key) {
        return SPTool.getSessionValue(key);
    }

    protected JsonObject driver(String uid) {
        return server.find("drivers", "uid", uid);
    }

    protected String field(String uid, String key) {
        return driver(uid).get(key).getAsString();
    }

    /** The screen a started next, checked by class; its intent for the extras. */
    protected Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Sends the code to the phone through the screen's faCode button and answers the code. */
    protected String askCode(Activity a, String phone) throws InterruptedException {
        View faCode = a.findViewById(com.lx.huoyunsiji.R.id.faCode);
        click(faCode);
        await(() -> !faCode.isEnabled());
        assertEquals("验证码已发送", toast());
        return server.lastCode(phone);
    }

    /** Waits until the latest call's loading dialog has closed. */
    protected void awaitCall() throws InterruptedException {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Presses the given button of the alert on screen. */
    protected void answerDialog(int which) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(d.getButton(which));
    }

    /** Taps the view (permissions held), puts a picture in the pictures folder and picks it in the picker. */
    protected void pickPicture(Activity host, int viewId) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(host.findViewById(viewId));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, asked.intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Reads a URL the server gave out (through the stand-in, like the app). */
    protected byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
