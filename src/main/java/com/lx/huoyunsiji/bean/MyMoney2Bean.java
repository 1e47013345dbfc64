/*
 * Page of withdrawals for MyMoney2Adapter: totalPage plus entries of cashId, amount, state and
 * createDate.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * driverCashList: one page of withdrawals.
 */
public class MyMoney2Bean {

    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * The value MyMoney2Adapter hands to its click listener as detailsId.
         */
        private String cashId;
        private String amount;
        /**
         * MyMoney2Adapter gives "1" and "2" their own labels; any other value shows 待审核.
         */
        private String state;
        private String createDate;

        public String getCashId() {
            return cashId;
        }

        public String getAmount() {
            return amount;
        }

        public String getState() {
            return state;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
