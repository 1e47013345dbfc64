/*
 * Routes MPermissions callbacks to PayBaoActivity. A grant for request code 1004, the code its
 * callPhone uses, calls pmsLocationSuccess to dial. Other codes, denials and rationale calls do
 * nothing, and needShowRationale always returns false.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class PayBaoActivity$$PermissionProxy implements PermissionProxy<PayBaoActivity> {
    @Override
    public void grant(final PayBaoActivity source, int requestCode) {
        switch (requestCode) {
        case 1004:
            source.pmsLocationSuccess();
            break;
        default:
            break;
        }
    }

    @Override
    public void denied(final PayBaoActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
      return false;
    }

    @Override
    public void rationale(final PayBaoActivity source, int requestCode) {

    }

}
