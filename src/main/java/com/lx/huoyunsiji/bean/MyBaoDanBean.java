/*
 * One page of policies: totalPage plus summary entries with id, company, state and dates, all
 * settable. Entries carry a subset of BaoDanDetailBean's fields under the same names,
 * insuranceOrderId among them.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * insuranceOrderList: one page of the driver's policies.
 */
public class MyBaoDanBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list reference rather than appending to it, so paging code that accumulates
     * rows must add to its own list.
     */
    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean {
        private String insuranceOrderId;
        private String company;
        /**
         * state is a string compared as text; a missing value is null.
         */
        private String state;
        private String createDate;
        /**
         * Both dates are kept as text in whatever format the source sends.
         */
        private String finishDate;

        public String getInsuranceOrderId() {
            return insuranceOrderId;
        }

        public void setInsuranceOrderId(String insuranceOrderId) {
            this.insuranceOrderId = insuranceOrderId;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }
    }
}
