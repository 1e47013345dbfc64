/*
 * Routes permission results for the account fragment: a grant for request code 1004 starts the
 * service call through pmsLocationSuccess, while denials, rationale callbacks and any other code
 * do nothing.
 */
package com.lx.huoyunsiji.common;

import com.zhy.m.permission.PermissionProxy;

public class Home5Fragment$$PermissionProxy implements PermissionProxy<Home5Fragment> {

	@Override
	public void grant(Home5Fragment source, int requestCode) {
		switch(requestCode) {
			case 1004: source.pmsLocationSuccess(); break;
		}
	}

	@Override
	public void denied(Home5Fragment source, int requestCode) {

	}

	@Override
	public void rationale(Home5Fragment source, int requestCode) {
	}

	@Override
	public boolean needShowRationale(int requestCode) {
		return false;
	}

}
