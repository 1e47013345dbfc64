/*
 * Lets the user name a place by typing it and fix its point by panning the map. initView centres
 * the camera on the location MainActivity last stored, if there is one. The confirm button checks
 * the text fields, reads the camera centre and hands everything back in a result intent before
 * finishing.
 */
package com.lx.huoyunsiji.ditu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;

/**
 * 选择位置: the place is typed (province, city, town, street) and the point is the map's centre,
 * which starts on the phone's location.
 * Returns result code 1 with province, city, town, province_city_town, lat, lng, address.
 */
public class MapSelectedAddressActivity extends BaseActivity {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.edit3)
    EditText edit3;
    @BindView(R.id.edit4)
    EditText edit4;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.mapselectedaddress_activity);
        ButterKnife.bind(this);
        topTitle.setText("选择位置");
        // MapView needs the saved state forwarded before its map is used.
        mapView.onCreate(savedInstanceState);
        // Only the latitude key is checked because MainActivity writes both keys together.
        // parseDouble turns the stored text back into degrees.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("sstringw"))) { // the phone's location, kept by MainActivity
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(SPTool.getSessionValue("sstringw")),
                    Double.parseDouble(SPTool.getSessionValue("sstringj")))));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.okID)
    public void onClick() {
        String province = edit1.getText().toString().trim();
        String city = edit2.getText().toString().trim();
        String town = edit3.getText().toString().trim();
        String street = edit4.getText().toString().trim();
        // The province, city and town are checked before the street, so the more general message
        // shows first.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(town)) {
            ToastFactory.getToast(mContext, "省市区不能为空").show();
            return;
        }
        if (TextUtils.isEmpty(street)) {
            ToastFactory.getToast(mContext, "详细地址不能为空").show();
            return;
        }
        // The point sent back is the camera target, wherever the user left the map, not the
        // phone's own position.
        LatLng target = mapView.getMap().getCameraPosition().target;
        Intent data = new Intent();
        data.putExtra("province", province);
        data.putExtra("city", city);
        data.putExtra("town", town);
        // The joined strings have no separator: 广东省 + 广州市 + 天河区 gives 广东省广州市天河区.
        data.putExtra("province_city_town", province + city + town);
        data.putExtra("lat", String.valueOf(target.latitude));
        data.putExtra("lng", String.valueOf(target.longitude));
        data.putExtra("address", province + city + town + street);
        // Result code 1 is not RESULT_OK (-1), so callers must test for 1.
        setResult(1, data);
        finish();
    }
}
