/*
 * Carries the detail of one driver order: ids, state, amounts, origin and destination each split
 * into province, city and area, the cargo and truck, the creation date, and a list of title-price
 * pairs. Every value, numbers included, is a String, so callers must parse amounts or weights
 * themselves and allow for null where the reply leaves a field out. The class has getters only.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * 司机订单详情 (driverOrderDetail)
 */
public class SiJiOrderDetailBean {

    private String orderId;
    private String memberOrderId;
    private String state;
    private String amount;
    /**
     * Origin and destination are held as three separate parts each, so a caller that wants one
     * address line must join them.
     */
    private String originProvince;
    private String originCity;
    private String originArea;
    private String destinationProvince;
    private String destinationCity;
    private String destinationArea;
    private String goods;
    private String weight;
    private String truck;
    private String freight;
    private String createDate;
    private List<DataListBean> dataList;//购买的保险

    public String getOrderId() {
        return orderId;
    }

    public String getMemberOrderId() {
        return memberOrderId;
    }

    public String getState() {
        return state;
    }

    public String getAmount() {
        return amount;
    }

    public String getOriginProvince() {
        return originProvince;
    }

    public String getOriginCity() {
        return originCity;
    }

    public String getOriginArea() {
        return originArea;
    }

    public String getDestinationProvince() {
        return destinationProvince;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDestinationArea() {
        return destinationArea;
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

    public String getFreight() {
        return freight;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One purchased insurance entry: a name and its price, both as text.
     */
    public static class DataListBean {
        private String title;
        private String price;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
