/*
 * Holds the FAQ list reply as a list of entries, each an id, a title and content text. Unlike the
 * other list beans here, it carries no page count.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * faqList 的返回
 */
public class WenTiBean {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
