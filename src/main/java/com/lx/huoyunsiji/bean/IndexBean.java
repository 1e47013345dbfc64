package com.lx.huoyunsiji.bean;

import java.util.List;

/** 首页 (driverIndex): notices for the ticker and the unread message count. */
public class IndexBean {

    private List<String> noticeList;
    private String msgs;

    public List<String> getNoticeList() {
        return noticeList;
    }

    public String getMsgs() {
        return msgs;
    }
}
