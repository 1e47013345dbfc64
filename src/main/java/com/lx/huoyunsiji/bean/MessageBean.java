/*
 * One page of messages with totalPage; each entry has msgId, type, title, content, createDate and
 * url as strings. totalPage reads 0 when absent.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * driverMsgList 的返回
 */
public class MessageBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String msgId;
        /**
         * type and url are raw strings; nothing here decides what a message does when opened.
         */
        private String type;
        private String title;
        private String content;
        private String createDate;
        private String url;

        public String getMsgId() {
            return msgId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getUrl() {
            return url;
        }
    }
}
