/*
 * Routes permission results for PayVipActivity by request code: a grant of request 1004 calls
 * pmsLocationSuccess, while a denial or rationale does nothing and needShowRationale returns false
 * for every code.
 */
package com.lx.huoyunsiji.activity;

import com.zhy.m.permission.PermissionProxy;

public class PayVipActivity$$PermissionProxy implements PermissionProxy<PayVipActivity> {

	@Override
	public void grant(PayVipActivity source, int requestCode) {
		switch (requestCode) {
		// Must match the request code passed to MPermissions.requestPermissions in
		// PayVipActivity.callPhone.
		case 1004:
			source.pmsLocationSuccess();
			break;
		}
	}

	@Override
	public void denied(PayVipActivity source, int requestCode) {
		switch (requestCode) {
		case 1004:
			break;
		}
	}

	@Override
	public void rationale(PayVipActivity source, int requestCode) {
		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	public boolean needShowRationale(int requestCode) {
		switch (requestCode) {
		case 1004:
			return false;
		}
		return false;
	}

}
