/*
 * Read-only result with orderId, memberId, phone and amount, plus a list of policies, each holding
 * title, price and days as strings.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/** A grabbed order (addDriverOrder) and the policies bought with it. */
public class QiangDanBean2 {

    private String orderId;
    private String memberId;
    private String phone;
    /**
     * amount is text and must be parsed before arithmetic.
     */
    private String amount;
    private List<DataListBean> dataList;

    public String getOrderId() {
        return orderId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPhone() {
        return phone;
    }

    public String getAmount() {
        return amount;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        /**
         * title, price and days match the same-named fields of BaoXianBean's items, without the
         * insuranceId.
         */
        private String title;
        private String price;
        private String days;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getDays() {
            return days;
        }

    }
}
