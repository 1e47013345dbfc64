/*
 * Routes runtime-permission results back to PayActivity. A grant for request code 1004 calls
 * pmsLocationSuccess; any other code, any denial and any rationale query does nothing.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class PayActivity$$PermissionProxy implements PermissionProxy<PayActivity> {
    @Override
    public void grant(PayActivity target, int requestCode) {
        if (requestCode == 1004) {
            target.pmsLocationSuccess();
        }
    }

    @Override
    public void denied(PayActivity target, int requestCode) {
    }

    @Override
    public void rationale(PayActivity target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
