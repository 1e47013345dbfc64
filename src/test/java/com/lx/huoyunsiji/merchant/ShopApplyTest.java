/*
 * Walks the merchant application form through each validation in the order the screen checks them.
 * Each tap gives the toast of the first failing check, and the next field is then filled. The
 * address comes back from MapSelectedAddressActivity by handing its result intent to the form.
 * Photos go through pickPhoto, and the SMS code is read from the server after a wrong one is
 * refused. A successful submit creates shop 3 and sets shopState to "1"; an admin audit then moves
 * it to "2" with shopId "3".
 */
package com.lx.huoyunsiji.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.RuZhuSuccessActivity;
import com.lx.huoyunsiji.activity.ShangJiaRuZhuActivity;
import com.lx.huoyunsiji.ditu.MapSelectedAddressActivity;
import com.lx.huoyunsiji.utils.SPTool;

import org.junit.Test;

/** Applying as a merchant: every input check in order, the map pick, photos, the SMS code, the review. */
public class ShopApplyTest extends MerchantBase {

    @Test
    public void anApplicationPassesEveryCheckAndAwaitsReview() throws Exception {
        login("1");
        ShangJiaRuZhuActivity apply = launch(ShangJiaRuZhuActivity.class, null);
        // The category spinner fills asynchronously, starting at 食宿. Item 1 is 加油站, which the
        // saved shop stores as categoryId "2".
        await(() -> text(apply, R.id.niceSpinner).equals("食宿"));
        click(apply.findViewById(R.id.niceSpinner));
        shadowOf(apply.getApplication()).getLatestListPopupWindow().performItemClick(1);
        assertEquals("加油站", text(apply, R.id.niceSpinner));

        assertEquals("店铺名称不能为空", tap(apply, R.id.okID));
        type(apply, R.id.edit1, "顺风饭店");
        assertEquals("请在地图上选择店铺位置", tap(apply, R.id.okID));
        // The map returns "34.72" as lat and the shop row stores "114.02" as lon, so sstringw
        // carries the latitude and sstringj the longitude.
        SPTool.addSessionMap("sstringw", "34.72");                            // the phone's location
        SPTool.addSessionMap("sstringj", "114.02");
        click(apply.findViewById(R.id.selectCity));
        Intent mapIntent = started(apply, MapSelectedAddressActivity.class);
        // The map is launched with the intent the form started, so it gets whatever extras the
        // form put in.
        MapSelectedAddressActivity map = launch(MapSelectedAddressActivity.class, mapIntent);
        assertEquals("省市区不能为空", tap(map, R.id.okID));
        type(map, R.id.edit1, "河南省");
        type(map, R.id.edit2, "郑州市");
        type(map, R.id.edit3, "中牟县");
        assertEquals("详细地址不能为空", tap(map, R.id.okID));
        type(map, R.id.edit4, "107国道88号");
        click(map.findViewById(R.id.okID));
        // The map answers with result code 1, and the form receives it with that code. edit2 then
        // shows province, city and town joined, followed by the detail address.
        assertEquals(1, shadowOf(map).getResultCode());
        Intent place = shadowOf(map).getResultIntent();
        assertEquals("河南省郑州市中牟县", place.getStringExtra("province_city_town"));
        assertEquals("中牟县", place.getStringExtra("town"));
        assertEquals("34.72", place.getStringExtra("lat"));
        shadowOf(apply).receiveResult(mapIntent, 1, place);
        assertEquals("河南省郑州市中牟县107国道88号", text(apply, R.id.edit2));

        // Clearing the filled field shows that the address check reads the field's text, whether
        // or not a map pick happened.
        type(apply, R.id.edit2, "");
        assertEquals("店铺地址不能为空", tap(apply, R.id.okID));
        type(apply, R.id.edit2, "河南省郑州市中牟县107国道88号");
        assertEquals("店铺Logo不能为空", tap(apply, R.id.okID));
        pickPhoto(apply, R.id.imageState1);
        assertEquals("营业执照不能为空", tap(apply, R.id.okID));
        pickPhoto(apply, R.id.imageState2);
        assertEquals("法人姓名不能为空", tap(apply, R.id.okID));
        type(apply, R.id.edit3, "张三");
        assertEquals("身份证号码不能为空", tap(apply, R.id.okID));
        type(apply, R.id.edit4, "410105198001011234");
        // The two ID numbers differ only in the last character, so the check covers the final
        // check digit, not only length and format.
        assertEquals("身份证号码不正确", tap(apply, R.id.okID));
        type(apply, R.id.edit4, "410105198001011239");
        assertEquals("手机号码不能为空", tap(apply, R.id.okID));
        // The code button runs its own phone check with its own message.
        assertEquals("手机号不能为空", tap(apply, R.id.faCode));
        type(apply, R.id.edit5, "1370000");
        assertEquals("手机号码不正确", tap(apply, R.id.okID));
        type(apply, R.id.edit5, "13700000000");
        assertEquals("验证码不能为空", tap(apply, R.id.okID));
        click(apply.findViewById(R.id.faCode));
        await(() -> "验证码已发送".equals(toast()));
        type(apply, R.id.edit6, "000000");
        assertEquals("身份证正面照不能为空", tap(apply, R.id.okID));
        pickPhoto(apply, R.id.imageState3);
        assertEquals("身份证反面照不能为空", tap(apply, R.id.okID));
        pickPhoto(apply, R.id.imageState4);
        click(apply.findViewById(R.id.okID));
        await(() -> "验证码错误".equals(toast()));
        assertEquals("0", driver().get("shopState").getAsString());

        // lastCode gives the code the server sent to that number; with it the submit succeeds.
        type(apply, R.id.edit6, server.lastCode("13700000000"));
        click(apply.findViewById(R.id.okID));
        await(apply::isFinishing);
        assertEquals("提交成功,请等待审核", toast());
        started(apply, RuZhuSuccessActivity.class);
        // The new shop is expected to get shopId "3".
        JsonObject shopRow = server.find("shops", "shopId", "3");
        assertEquals("2", shopRow.get("categoryId").getAsString());
        assertEquals("114.02", shopRow.get("lon").getAsString());
        assertEquals("34.72", shopRow.get("lat").getAsString());
        // idcards holds both ID photo URLs joined by a single pipe.
        assertTrue(shopRow.get("idcards").getAsString().matches("http://\\S+\\|http://\\S+"));
        assertEquals("1", driver().get("shopState").getAsString());

        call("admin/auditShop", "shopId", "3", "pass", "1");
        assertEquals("2", driver().get("shopState").getAsString());
        assertEquals("3", driver().get("shopId").getAsString());
        RuZhuSuccessActivity done = launch(RuZhuSuccessActivity.class, null);
        // Tapping llView finishes the success screen.
        click(done.findViewById(R.id.llView));
        assertTrue(done.isFinishing());
    }

    @Test
    public void photosOpenThePickerOnceThePermissionsAreGranted() {
        login("1");
        ShangJiaRuZhuActivity apply = launch(ShangJiaRuZhuActivity.class, null);
        // Without granted permissions, the tap starts the system permission request instead of the
        // picker.
        click(apply.findViewById(R.id.imageState1));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(apply).getNextStartedActivity().getAction());
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(apply.getApplication()).grantPermissions(asked);
        int ok = PackageManager.PERMISSION_GRANTED;
        // The callback is invoked directly with request code 1005; with all three permissions
        // granted it opens the picker.
        apply.onRequestPermissionsResult(1005, asked, new int[]{ok, ok, ok});
        started(apply, me.nereo.multi_image_selector.MultiImageSelectorActivity.class);
    }
}
