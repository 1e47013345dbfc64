/*
 * Page of income records for MyMoney1Adapter: totalPage plus entries of title, money and
 * createDate.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * driverIncomeList: one page of income records.
 */
public class MyMoney1Bean {

    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String title;
        /**
         * The adapter shows money unchanged after a "+", so this text's format is exactly what
         * users see.
         */
        private String money;
        private String createDate;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
