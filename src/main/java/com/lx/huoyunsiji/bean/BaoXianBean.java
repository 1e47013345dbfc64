/*
 * List of insurance products, each with id, title, price, url and days as strings. result and
 * resultNote are private with no getters, so only dataList is reachable.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

public class BaoXianBean {
    private String result;
    private String resultNote;
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String insuranceId;
        private String title;
        private String price;
        private String url;
        private String days;
        /**
         * A public flag with no setter; it starts false for every new item and can be toggled
         * directly.
         */
        public boolean isSlect;

        public String getInsuranceId() {
            return insuranceId;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }

        public String getDays() {
            return days;
        }
    }
}
