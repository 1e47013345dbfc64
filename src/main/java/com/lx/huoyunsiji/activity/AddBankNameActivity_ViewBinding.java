/*
 * Wires AddBankNameActivity's fields to its layout views and routes okID taps to its onClick;
 * unbind undoes all of it.
 */
package com.lx.huoyunsiji.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lx.huoyunsiji.R;

public class AddBankNameActivity_ViewBinding implements Unbinder {
    private AddBankNameActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View view7f0801cf;

    public AddBankNameActivity_ViewBinding(AddBankNameActivity target) {
        // With no explicit root given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AddBankNameActivity_ViewBinding(final AddBankNameActivity target, View source) {
        this.target = target;

        View view;
        target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit1, "field 'edit1'", EditText.class);
        target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'edit2'", EditText.class);
        target.edit3 = Utils.findRequiredViewAsType(source, R.id.edit3, "field 'edit3'", EditText.class);
        // One lookup serves both the okID field and the click listener.
        view = Utils.findRequiredView(source, R.id.okID, "field 'okID' and method 'onClick'");
        target.okID = Utils.castView(view, R.id.okID, "field 'okID'", TextView.class);
        view7f0801cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddBankNameActivity target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit1 = null;
        target.edit2 = null;
        target.edit3 = null;
        target.okID = null;

        // Clearing the listener drops its reference to the target activity.
        view7f0801cf.setOnClickListener(null);
        view7f0801cf = null;
    }
}
