/*
 * One page of point records with totalPage. Each record holds a nickname, a point count and a
 * date, all as strings.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/** 店铺获得积分 (shopPointList). */
public class JiFenListBean {

    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String nickname;
        /**
         * point is text, e.g. "5", and must be parsed before summing.
         */
        private String point;
        private String createDate;

        public String getNickname() {
            return nickname;
        }

        public String getPoint() {
            return point;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
