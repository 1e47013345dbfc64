// Stand-in for versionchecklib (com.allenliu.versionchecklib): executeMission downloads the UIData
// URL with HttpURLConnection on a worker thread into <cache dir>/update.apk and reports
// onDownloading(percent) / onDownloadSuccess(file) / onDownloadFail() on the main thread. Without
// force-redownload an already downloaded file is reported at once. No dialog or notification.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.AppConstant;
import com.allenliu.versionchecklib.callback.APKDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {
    private final UIData uiData;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * executeMission reads neither the notification settings nor showDownloadingDialog, so
     * setShowDownloadingDialog(true) changes nothing here, whereas the library shows a progress
     * dialog and a notification from them.
     */
    private NotificationBuilder notificationBuilder;
    private APKDownloadListener listener;
    private boolean forceRedownload, showDownloadingDialog = true;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder builder) {
        notificationBuilder = builder;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener l) {
        listener = l;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public void executeMission(Context context) {
        final File apk = new File(context.getCacheDir(), "update.apk");
        if (!forceRedownload && apk.exists()) {
            success(apk);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(apk.getPath() + ".part");
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(uiData.getDownloadUrl()).openConnection();
                    if (c.getResponseCode() >= 400) throw new java.io.IOException("HTTP " + c.getResponseCode());
                    long total = c.getContentLength();
                    if (total <= 0 && AppConstant.apkLength != null) total = Long.parseLong(AppConstant.apkLength);
                    InputStream in = c.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n, shown = -1;
                    try {
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                            if (percent != shown) progress(shown = percent);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    apk.delete();
                    if (!tmp.renameTo(apk)) throw new java.io.IOException("cannot write " + apk);
                    success(apk);
                } catch (Exception e) {
                    tmp.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDownloadFail();
                        }
                    });
                }
            }
        }).start();
    }

    private void progress(final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownloading(percent);
            }
        });
    }

    private void success(final File file) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownloadSuccess(file);
            }
        });
    }
}
