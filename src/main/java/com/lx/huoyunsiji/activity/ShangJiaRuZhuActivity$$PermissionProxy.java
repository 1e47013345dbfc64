/*
 * Routes permission results for the merchant sign-up screen back to it: request code 1005 calls
 * pmsLocationSuccess when granted or pmsLocationError when denied, and other codes are ignored.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class ShangJiaRuZhuActivity$$PermissionProxy implements PermissionProxy<ShangJiaRuZhuActivity> {

    @Override
    public void grant(ShangJiaRuZhuActivity source, int requestCode) {
        if (requestCode == 1005) source.pmsLocationSuccess();
    }

    @Override
    public void denied(ShangJiaRuZhuActivity source, int requestCode) {
        if (requestCode == 1005) source.pmsLocationError();
    }

    @Override
    public void rationale(ShangJiaRuZhuActivity source, int requestCode) {}

    /**
     * Returns false for every code, so no rationale step is ever requested.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch(requestCode){
            case 1005: {
                return false;
            }
            default: {
                return false;
            }
        }

    }
}
