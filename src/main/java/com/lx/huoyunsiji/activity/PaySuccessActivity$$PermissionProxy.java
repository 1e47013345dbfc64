/*
 * Routes MPermissions callbacks to PaySuccessActivity. A grant for request code 1003 calls
 * pmsLocationSuccess, which dials the owner's phone. Other codes, denials and rationale calls do
 * nothing, and needShowRationale always returns false.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class PaySuccessActivity$$PermissionProxy implements PermissionProxy<PaySuccessActivity> {
    @Override
    public void grant(final PaySuccessActivity source, int requestCode) {
        switch (requestCode) {
        case 1003:
            source.pmsLocationSuccess();
            break;
        default:
            break;
        }
    }

    @Override
    public void denied(final PaySuccessActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
      return false;
    }

    @Override
    public void rationale(final PaySuccessActivity source, int requestCode) {

    }

}
