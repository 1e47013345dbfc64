/*
 * Builds the five-fragment pager, keeps it in step with the radio group through two listeners,
 * then starts location tracking. startLocation either asks for permission, and
 * onRequestPermissionsResult calls it again once the permission is granted, or it seeds a fix from
 * each enabled provider's last known location and subscribes to updates. Each fix goes to
 * onLocationChanged, which stores it and posts it to updateCoords only when a uid is stored.
 * onDestroy unsubscribes.
 */
package com.lx.huoyunsiji.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.ActivityManager;
import com.lx.huoyunsiji.utils.SPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The five tabs (home, goods, call history, orders, me) in a pager driven by the radio buttons
 * below it. It also keeps the driver's location in SPTool ("sstringj" longitude, "sstringw"
 * latitude) for the goods lists and the order detail.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {

    private static final int LOCATION_REQUEST = 2;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rB1)
    RadioButton rB1;
    @BindView(R.id.rB2)
    RadioButton rB2;
    @BindView(R.id.rB3)
    RadioButton rB3;
    @BindView(R.id.rB4)
    RadioButton rB4;
    @BindView(R.id.rB5)
    RadioButton rB5;

    /**
     * The fragments are created once; the adapter hands out these same instances by position, so
     * their order must match rB1 to rB5.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);
        ActivityManager.addActivity(this);
        fragments.add(new Home1Fragment());
        fragments.add(new Home2Fragment());
        fragments.add(new Home3Fragment());
        fragments.add(new Home4Fragment());
        fragments.add(new Home5Fragment());
        // A limit of 4 with five pages keeps every tab alive, so switching tabs never recreates a
        // fragment.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Index i here equals pager position i; the two listeners below map between the two.
        final RadioButton[] buttons = {rB1, rB2, rB3, rB4, rB5};
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i].getId() == checkedId) {
                        viewPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        // A swipe checks the matching button, which fires the listener above. That listener asks
        // for the page already shown, so the two do not loop.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                buttons[position].setChecked(true);
            }
        });
        // Checking rB1 makes the bar show the first tab, matching the pager's starting page 0.
        rB1.setChecked(true);
        startLocation();
    }

    private void startLocation() {
        // Only the fine-location grant is tested. If it is missing, both permissions are requested
        // and the method returns until onRequestPermissionsResult calls it again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. Each one seeds a fix and gets its own
        // subscription, so fixes can come from several providers.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
            // Updates arrive at most every 60000 ms and only after at least 100 metres of
            // movement.
            manager.requestLocationUpdates(provider, 60000, 100, this);
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        String lon = String.valueOf(location.getLongitude());
        String lat = String.valueOf(location.getLatitude());
        // The coordinates are stored before the uid check, so they are kept even when no one is
        // logged in. The map screen reads them back with Double.parseDouble.
        SPTool.addSessionMap("sstringj", lon);
        SPTool.addSessionMap("sstringw", lat);
        String uid = SPTool.getSessionValue("uid");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("lon", lon);
        params.put("lat", lat);
        // Every callback ignores the reply, so a failed post is not retried; the next fix sends
        // fresh coordinates.
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "updateCoords", params, new BaseCallback<PhoneStateBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the fine-location one, decides. A denial leaves location off with
        // no further request.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    /**
     * Removes this listener from each provider startLocation subscribed it to before the activity
     * goes away.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }
}
