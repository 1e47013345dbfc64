/*
 * Read-only article detail holding title, image, content and creation date as strings; any field
 * absent from the source stays null.
 */
package com.lx.huoyunsiji.bean;

/** 活动详情 (articleDetail). */
public class HuoDongDetailBean {

    private String title;
    private String image;
    private String content;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
