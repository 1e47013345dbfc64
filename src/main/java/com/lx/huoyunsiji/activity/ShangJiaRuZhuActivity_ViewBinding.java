/*
 * Connects ShangJiaRuZhuActivity's fields to views in a layout and routes clicks to its onClick.
 * The constructor finds each view by id, casts it to the field's type and assigns it; the eight
 * clickable views also get a DebouncingOnClickListener that calls target.onClick, and are kept in
 * fields of this class. unbind reverses this: it nulls the sixteen activity fields, removes the
 * listeners from the kept views and drops them, and a second call throws. A missing id makes
 * findRequiredView throw, so the layout must contain every id used here.
 */
package com.lx.huoyunsiji.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lx.huoyunsiji.R;

import org.angmarch.views.NiceSpinner;

public class ShangJiaRuZhuActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have been released.
   */
  private ShangJiaRuZhuActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach them; the other views only need
   * their activity fields nulled.
   */
  private View selectTypeView;
  private View imageState1View;
  private View imageState2View;
  private View faCodeView;
  private View imageState3View;
  private View imageState4View;
  private View okIDView;
  private View selectCityView;

  public ShangJiaRuZhuActivity_ViewBinding(ShangJiaRuZhuActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ShangJiaRuZhuActivity_ViewBinding(final ShangJiaRuZhuActivity target, View source) {
    this.target = target;

    View view;
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // The description names both the field and onClick and appears in the error raised when the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.selectType, "field 'selectType' and method 'onClick'");
    target.selectType = Utils.castView(view, R.id.selectType, "field 'selectType'", LinearLayout.class);
    selectTypeView = view;
    // Forwards each click the debouncing listener accepts to the activity's single onClick, which
    // tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one call and are not kept here.
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit1, "field 'edit1'", EditText.class);
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'edit2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageState1, "field 'imageState1' and method 'onClick'");
    target.imageState1 = Utils.castView(view, R.id.imageState1, "field 'imageState1'", ImageView.class);
    imageState1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageState2, "field 'imageState2' and method 'onClick'");
    target.imageState2 = Utils.castView(view, R.id.imageState2, "field 'imageState2'", ImageView.class);
    imageState2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit3 = Utils.findRequiredViewAsType(source, R.id.edit3, "field 'edit3'", EditText.class);
    target.edit4 = Utils.findRequiredViewAsType(source, R.id.edit4, "field 'edit4'", EditText.class);
    target.edit5 = Utils.findRequiredViewAsType(source, R.id.edit5, "field 'edit5'", EditText.class);
    target.edit6 = Utils.findRequiredViewAsType(source, R.id.edit6, "field 'edit6'", EditText.class);
    view = Utils.findRequiredView(source, R.id.faCode, "field 'faCode' and method 'onClick'");
    target.faCode = Utils.castView(view, R.id.faCode, "field 'faCode'", TextView.class);
    faCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageState3, "field 'imageState3' and method 'onClick'");
    target.imageState3 = Utils.castView(view, R.id.imageState3, "field 'imageState3'", ImageView.class);
    imageState3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageState4, "field 'imageState4' and method 'onClick'");
    target.imageState4 = Utils.castView(view, R.id.imageState4, "field 'imageState4'", ImageView.class);
    imageState4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okID, "field 'okID' and method 'onClick'");
    target.okID = Utils.castView(view, R.id.okID, "field 'okID'", TextView.class);
    okIDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.niceSpinner, "field 'niceSpinner'", NiceSpinner.class);
    view = Utils.findRequiredView(source, R.id.selectCity, "field 'selectCity' and method 'onClick'");
    target.selectCity = Utils.castView(view, R.id.selectCity, "field 'selectCity'", LinearLayout.class);
    selectCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShangJiaRuZhuActivity target = this.target;
    // target is nulled right after this check, so calling unbind twice throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same sixteen fields the constructor assigned.
    target.tv1 = null;
    target.selectType = null;
    target.edit1 = null;
    target.edit2 = null;
    target.imageState1 = null;
    target.imageState2 = null;
    target.edit3 = null;
    target.edit4 = null;
    target.edit5 = null;
    target.edit6 = null;
    target.faCode = null;
    target.imageState3 = null;
    target.imageState4 = null;
    target.okID = null;
    target.niceSpinner = null;
    target.selectCity = null;

    // Each anonymous listener captures target, so it is removed before its view reference is
    // dropped.
    selectTypeView.setOnClickListener(null);
    selectTypeView = null;
    imageState1View.setOnClickListener(null);
    imageState1View = null;
    imageState2View.setOnClickListener(null);
    imageState2View = null;
    faCodeView.setOnClickListener(null);
    faCodeView = null;
    imageState3View.setOnClickListener(null);
    imageState3View = null;
    imageState4View.setOnClickListener(null);
    imageState4View = null;
    okIDView.setOnClickListener(null);
    okIDView = null;
    selectCityView.setOnClickListener(null);
    selectCityView = null;
  }
}
