/*
 * Routes runtime-permission results for MyBaoDanDetailActivity by request code. Only a grant of
 * request 1004 has an effect: it calls the activity's pmsLocationSuccess. Denial and rationale do
 * nothing.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class MyBaoDanDetailActivity$$PermissionProxy implements PermissionProxy<MyBaoDanDetailActivity> {
    @Override
    public void grant(MyBaoDanDetailActivity source, int requestCode) {
    switch (requestCode) {
        case 1004:
            source.pmsLocationSuccess();
            break;
        default:break;
    }
    }

    @Override
    public void denied(MyBaoDanDetailActivity source, int requestCode) {
    switch (requestCode) {
        case 1004:
            break;
        default:break;
    }
    }

    @Override
    public void rationale(MyBaoDanDetailActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
        case 1004:
            return false;
        default:break;
    }
    // Any request code, known or not, reports that no rationale is needed.
    return false;
    }
}
