/*
 * Holds the full detail of one goods posting. It has two matching address blocks, origin and
 * destination, each with province, city, area, a title, a detail line, a contact name and phone,
 * and a latitude and longitude. Route, cargo and loading data, dates, driver fields and a log of
 * entries follow. Every scalar is a String, coordinates included, so using one as a number needs
 * parsing: Double.parseDouble("30.5") gives 30.5, while null or non-numeric text throws. The class
 * has getters only.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

public class ZhaoHuoDetailBean {
    private String result;
    private String resultNote;
    private String freightType;
    private String state;
    private String vip;
    private String freight;
    private String originProvince;
    private String originCity;
    private String originArea;
    private String originTitle;
    private String originDetail;
    private String originUsername;
    private String originPhone;
    /**
     * The coordinates are text. A consumer building an AMap LatLng must parse both values and pass
     * the latitude before the longitude.
     */
    private String originLat;
    private String originLon;
    /**
     * The destination block repeats the origin block field for field, so code that formats one
     * address can take either set.
     */
    private String destinationProvince;
    private String destinationCity;
    private String destinationArea;
    private String destinationTitle;
    private String destinationDetail;
    private String destinationUsername;
    private String destinationPhone;
    private String destinationLat;
    private String destinationLon;
    /**
     * Distance and driverFee arrive as finished text; nothing in this class computes them from the
     * coordinates.
     */
    private String distance;
    private String driverFee;
    private String loadTime;
    private String goods;
    private String weight;
    /**
     * surplus sits beside weight and is also text, so comparing the two needs both parsed first.
     */
    private String surplus;
    private String truck;
    private String loadType;
    private String remarks;
    private String createDate;
    private String auditDate;
    private String drivers;
    private String driverState;
    /**
     * Log entries in the order the reply lists them. The list stays null if never filled, so check
     * before iterating.
     */
    private List<OrderLogBean> orderLog;

    public String getFreightType() {
        return freightType;
    }

    public String getState() {
        return state;
    }

    public String getVip() {
        return vip;
    }

    public String getFreight() {
        return freight;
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

    public String getOriginTitle() {
        return originTitle;
    }

    public String getOriginDetail() {
        return originDetail;
    }

    public String getOriginUsername() {
        return originUsername;
    }

    public String getOriginPhone() {
        return originPhone;
    }

    public String getOriginLat() {
        return originLat;
    }

    public String getOriginLon() {
        return originLon;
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

    public String getDestinationTitle() {
        return destinationTitle;
    }

    public String getDestinationDetail() {
        return destinationDetail;
    }

    public String getDestinationUsername() {
        return destinationUsername;
    }

    public String getDestinationPhone() {
        return destinationPhone;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public String getDestinationLon() {
        return destinationLon;
    }

    public String getDistance() {
        return distance;
    }

    public String getDriverFee() {
        return driverFee;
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

    public String getSurplus() {
        return surplus;
    }

    public String getTruck() {
        return truck;
    }

    public String getLoadType() {
        return loadType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public String getDrivers() {
        return drivers;
    }

    public String getDriverState() {
        return driverState;
    }

    public List<OrderLogBean> getOrderLog() {
        return orderLog;
    }

    /**
     * One log entry: who it was (nickname and carnumber), how much weight and when, all as text.
     */
    public static class OrderLogBean {
        private String nickname;
        private String carnumber;
        private String weight;
        private String createDate;

        public String getNickname() {
            return nickname;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public String getWeight() {
            return weight;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
