/*
 * Holds the version-check reply: a url, a number and a version name, all strings with getters
 * only.
 */
package com.lx.huoyunsiji.bean;

/**
 * versionUpdate 的返回
 */
public class VersionBean {
    private String url;
    private String number;
    private String version;

    public String getUrl() {
        return url;
    }

    public String getNumber() {
        return number;
    }

    public String getVersion() {
        return version;
    }
}
