/*
 * Carries one page of the driver's order list: the total page count, two counters kept as strings,
 * and the order rows on that page. Each row holds a subset of the detail fields (origin and
 * destination without area, cargo, truck, amount, date) plus the state code as a string. Rows are
 * read-only except for their state.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * 司机订单列表 (driverOrderList)
 */
public class SiJiOrderListBean {

    /**
     * The page count is an int, unlike the two counters below, which arrive as strings.
     */
    private int totalPage;
    private String count1;//已抢单数量
    private String count2;//进行中数量
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public String getCount1() {
        return count1;
    }

    public String getCount2() {
        return count2;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String orderId;
        private String state;//1待支付 2已抢单 3运输中 4已完成
        private String memberOrderId;
        private String originProvince;
        private String originCity;
        private String destinationProvince;
        private String destinationCity;
        private String goods;
        private String weight;
        private String truck;
        private String amount;
        private String createDate;

        public String getOrderId() {
            return orderId;
        }

        public String getState() {
            return state;
        }

        /**
         * The only setter in this file: it lets a caller change a row's state in place, for
         * example from "2" to "3", without loading the page again.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getMemberOrderId() {
            return memberOrderId;
        }

        public String getOriginProvince() {
            return originProvince;
        }

        public String getOriginCity() {
            return originCity;
        }

        public String getDestinationProvince() {
            return destinationProvince;
        }

        public String getDestinationCity() {
            return destinationCity;
        }

        public String getGoods() {
            return goods;
        }

        public String getWeight() {
            return weight;
        }

        public String getTruck() {
            return truck;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
