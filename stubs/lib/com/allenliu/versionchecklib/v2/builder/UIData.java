// Stand-in for versionchecklib (com.allenliu.versionchecklib): what to download and how to describe it.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {
    /**
     * Title and content are never read here; the library's dialog shows them.
     */
    private String downloadUrl, title, content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String url) {
        downloadUrl = url;
        return this;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
