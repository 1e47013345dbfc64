package com.lx.huoyunsiji.bean;

/** The URL of one uploaded file. */
public class TuBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
