// Stand-in for versionchecklib (com.allenliu.versionchecklib): settings of the progress notification
// (kept; the stand-in posts no notification).
package com.allenliu.versionchecklib.v2.builder;

/**
 * Chainable holder of notification settings; each setter stores its value and returns this
 * builder.
 */
public class NotificationBuilder {
    private boolean ringtone;
    private int icon;
    private String ticker, contentTitle;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }
}
