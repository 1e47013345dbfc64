/*
 * Carries one page of the goods search reply: the total page count and a list of goods postings.
 * Each posting reads out origin and destination city and area, load time, goods, weight, truck
 * type, freight with its freight type, a distance and the member order id, all as strings.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

public class ZhaoHuoBean {
    private String result;
    private String resultNote;
    /**
     * Total pages as an int; it stays 0 if never filled.
     */
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One goods posting. Readers get only the fields that have getters, and every value is text,
     * so freight, weight or distance must be parsed before they can be compared.
     */
    public static class DataListBean {
        private String memberOrderId;
        private String originProvince;
        private String originCity;
        private String originArea;
        private String destinationProvince;
        private String destinationCity;
        private String destinationArea;
        private String loadTime;
        private String goods;
        private String weight;
        private String truck;
        private String freight;
        private String freightType;
        private String distance;
        private String createDate;

        public String getMemberOrderId() {
            return memberOrderId;
        }

        public String getOriginCity() {
            return originCity;
        }

        public String getOriginArea() {
            return originArea;
        }

        public String getDestinationCity() {
            return destinationCity;
        }

        public String getDestinationArea() {
            return destinationArea;
        }

        public String getLoadTime() {
            return loadTime;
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

        public String getFreightType() {
            return freightType;
        }

        public String getDistance() {
            return distance;
        }
    }
}
