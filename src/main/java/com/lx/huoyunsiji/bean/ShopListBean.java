/*
 * Holds one page of the shop list reply: the number of pages and the shops on this page, each a
 * logo, title and address as text, offered through getters only.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/** 商家列表 (shopList). */
public class ShopListBean {

    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String logo;
        private String title;
        private String address;

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }
    }
}
