/*
 * Routes MPermissions results back to OrderDetail2Activity. A grant for request code 1004 calls
 * pmsLocationSuccess, which dials the loading contact. Other grant codes, all denials and
 * rationale calls do nothing, and needShowRationale always answers false.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class OrderDetail2Activity$$PermissionProxy implements PermissionProxy<OrderDetail2Activity> {
  @Override
  public void grant(OrderDetail2Activity source, int requestCode) {
    switch (requestCode) {
      case 1004:
        source.pmsLocationSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(OrderDetail2Activity source, int requestCode) {
  }

  @Override
  public void rationale(OrderDetail2Activity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
