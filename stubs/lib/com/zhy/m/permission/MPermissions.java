// Stand-in for MPermissions (com.zhy.m.permission): finds the host's checked-in
// "<host class>$$PermissionProxy" by reflection; grants at once below API 23 or when every
// permission is held, else asks Android, and onRequestPermissionsResult hands the answer on.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        request(activity, activity, requestCode, permissions);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        request(fragment, fragment.getActivity(), requestCode, permissions);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        result(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        result(fragment, requestCode, grantResults);
    }

    private static void result(Object host, int requestCode, int[] grantResults) {
        // An empty grantResults, which Android passes when the request is interrupted, counts as
        // denied here, while the library only collects non-granted entries and so would report
        // success.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        if (granted) proxy(host).grant(host, requestCode);
        else proxy(host).denied(host, requestCode);
    }

    private static void request(Object host, Activity activity, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        PermissionProxy<Object> proxy = proxy(host);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || missing.isEmpty()) {
            proxy.grant(host, requestCode);
            return;
        }
        if (proxy.needShowRationale(requestCode)) {
            for (String p : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    proxy.rationale(host, requestCode);
                    return;
                }
            }
        }
        String[] ask = missing.toArray(new String[0]);
        if (host instanceof Fragment) ((Fragment) host).requestPermissions(ask, requestCode);
        else ActivityCompat.requestPermissions(activity, ask, requestCode);
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxy(Object host) {
        String name = host.getClass().getName() + "$$PermissionProxy";
        try {
            return (PermissionProxy<Object>) Class.forName(name, true, host.getClass().getClassLoader()).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("no " + name, e);
        }
    }
}
