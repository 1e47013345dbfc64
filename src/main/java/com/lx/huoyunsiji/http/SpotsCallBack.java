/*
 * Shows a "加载中..." ProgressDialog from onBeforeRequest until onResponse or onFailure hides it;
 * subclasses still supply onSuccess and onError. The dialog exists only when the context was an
 * Activity that was not finishing at construction; otherwise every dialog step is skipped.
 */
package com.lx.huoyunsiji.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

/** A callback that shows a loading dialog while its call runs. */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {

    private Activity activity;
    private ProgressDialog dialog;

    public SpotsCallBack(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            activity = (Activity) context;
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
        }
    }

    @Override
    public void onBeforeRequest(Request request) {
        // The finishing check avoids showing a dialog on a window that is closing.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private void dismiss() {
        // Dismisses only a dialog that is showing, and not once the activity is finishing.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        dismiss();
    }

    @Override
    public void onResponse(Response response) {
        dismiss();
    }
}
