/*
 * Forwards runtime permission results for request code 1005 to the activity: a grant calls
 * pmsLocationSuccess, a denial calls pmsLocationError, and any other code is ignored. No rationale
 * is ever shown.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class WanShanInfoActivity$$PermissionProxy implements PermissionProxy<WanShanInfoActivity> {
    @Override
    public void grant(WanShanInfoActivity source, int requestCode) {
        if (requestCode == 1005) {
            source.pmsLocationSuccess();
        }
    }

    @Override
    public void denied(WanShanInfoActivity source, int requestCode) {
        if (requestCode == 1005) {
            source.pmsLocationError();
        }
    }

    @Override
    public void rationale(WanShanInfoActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
