/*
 * Links the name text, row container and check image of a place-name row to
 * Select3JiCityNameAdapter.ViewHolder, and unbind() clears all three.
 */
package com.lx.huoyunsiji.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lx.huoyunsiji.R;

public class Select3JiCityNameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Select3JiCityNameAdapter.ViewHolder target;

  public Select3JiCityNameAdapter$ViewHolder_ViewBinding(Select3JiCityNameAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookups are required: a missing or mistyped view throws, with the quoted field name in
    // the message.
    target.nameTitle = Utils.findRequiredViewAsType(source, R.id.nameTitle, "field 'nameTitle'", TextView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
    target.imageState = Utils.findRequiredViewAsType(source, R.id.imageState, "field 'imageState'", ImageView.class);
  }

  @Override
  public void unbind() {
    Select3JiCityNameAdapter.ViewHolder target = this.target;
    // A second unbind() throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTitle = null;
    target.llView = null;
    target.imageState = null;
  }
}
