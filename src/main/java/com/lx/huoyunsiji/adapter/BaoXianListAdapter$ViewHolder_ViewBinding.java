/*
 * Links the five views of an insurance-list row to the fields of BaoXianListAdapter.ViewHolder,
 * and unbind() clears them again.
 */
package com.lx.huoyunsiji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lx.huoyunsiji.R;

public class BaoXianListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaoXianListAdapter.ViewHolder target;

  public BaoXianListAdapter$ViewHolder_ViewBinding(BaoXianListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw,
    // and the quoted field name goes into its error message.
    target.imageState = Utils.findRequiredViewAsType(source, R.id.imageState, "field 'imageState'", ImageView.class);
    target.tv1Name = Utils.findRequiredViewAsType(source, R.id.tv1Name, "field 'tv1Name'", TextView.class);
    target.tv2Price = Utils.findRequiredViewAsType(source, R.id.tv2Price, "field 'tv2Price'", TextView.class);
    target.allSelect = Utils.findRequiredViewAsType(source, R.id.allSelect, "field 'allSelect'", LinearLayout.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaoXianListAdapter.ViewHolder target = this.target;
    // A second unbind() throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageState = null;
    target.tv1Name = null;
    target.tv2Price = null;
    target.allSelect = null;
    target.infoText = null;
  }
}
