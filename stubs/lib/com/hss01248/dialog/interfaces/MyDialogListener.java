// Stand-in for DialogUtil (com.hss01248.dialog): the alert's button callbacks.
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {
    /** First (left) button. */
    public abstract void onFirst();

    /** Second (right) button. */
    public abstract void onSecond();
}
