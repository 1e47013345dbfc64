/*
 * Links the one title view of a route row to MyLuXianAdapter.ViewHolder.titleName and clears it on
 * unbind.
 */
package com.lx.huoyunsiji.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lx.huoyunsiji.R;

public class MyLuXianAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyLuXianAdapter.ViewHolder target;

  public MyLuXianAdapter$ViewHolder_ViewBinding(MyLuXianAdapter.ViewHolder target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLuXianAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
  }
}
