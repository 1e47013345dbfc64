package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * Multi-file upload: the URLs of the stored images, in upload order.
 */
public class DuoTuBean {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
