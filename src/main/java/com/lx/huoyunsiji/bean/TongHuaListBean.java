/*
 * Carries one page of the driver's call history: the total page count and, for each entry, the
 * other party's phone and nickname, a creation date, and an origin and destination city.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * 通话记录 (driverHistoryList)
 */
public class TongHuaListBean {

    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One history row; each field is a String and stays null if it is never filled.
     */
    public static class DataListBean {
        private String phone;
        private String nickname;
        private String createDate;
        private String originCity;
        private String destinationCity;

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getOriginCity() {
            return originCity;
        }

        public String getDestinationCity() {
            return destinationCity;
        }
    }
}
