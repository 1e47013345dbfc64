/*
 * Holds a phone and a content string with getters only; a field missing from the source stays
 * null.
 */
package com.lx.huoyunsiji.bean;

/**
 * customer（客服电话）与 aboutusDetail（关于我们）的返回
 */
public class AboutBean {
    private String phone;
    private String content;

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }
}
