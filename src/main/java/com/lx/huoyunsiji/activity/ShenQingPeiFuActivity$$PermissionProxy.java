/*
 * Routes permission-request results back to ShenQingPeiFuActivity by request code. Only a grant
 * for code 1005 has an effect: it calls pmsExternalStorageSuccess, which opens the image picker.
 * Denial and rationale callbacks for that code do nothing, and needShowRationale returns false for
 * every code.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class ShenQingPeiFuActivity$$PermissionProxy implements PermissionProxy<ShenQingPeiFuActivity> {

    @Override
    public void grant(ShenQingPeiFuActivity source, int requestCode) {
        switch (requestCode) {
            // 1005 is the code passed to MPermissions.requestPermissions in
            // checkPmsExternalStorage; the two must stay equal or a grant reaches no case.
            case 1005:
                source.pmsExternalStorageSuccess();
                break;
        }
    }

    @Override
    public void denied(ShenQingPeiFuActivity source, int requestCode) {
        switch (requestCode) {
            case 1005:
                break;
        }
    }

    @Override
    public void rationale(ShenQingPeiFuActivity source, int requestCode) {
        switch (requestCode) {
            case 1005:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 1005:break;
        }
        return false;
    }
}
