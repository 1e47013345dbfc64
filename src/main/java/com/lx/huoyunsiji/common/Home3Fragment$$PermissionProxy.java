/*
 * Routes permission results back to Home3Fragment. A grant for request code 1003 calls
 * pmsLocationSuccess. Any other code, a denial or a rationale query does nothing, and no rationale
 * is ever requested.
 */
package com.lx.huoyunsiji.common;

import com.zhy.m.permission.PermissionProxy;

public class Home3Fragment$$PermissionProxy implements PermissionProxy<Home3Fragment>{

    @Override
    public void grant(Home3Fragment host, int requestCode) {
        switch (requestCode) {
            // 1003 matches the request code that Home3Fragment.callPhone passes to MPermissions.
            case 1003:
                host.pmsLocationSuccess();
                break;
            default:
                break;
        }

    }

    @Override
    public void denied(Home3Fragment host, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(Home3Fragment host, int requestCode) {

    }
}
