/*
 * One page of shop articles: totalPage plus entries, each with articleId, title, image and
 * createDate. totalPage is an int, so it reads 0 when the field is missing.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/** 店铺活动列表 (shopArticleList). */
public class HuoDongListBean {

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
         * articleId is the key of an entry, kept as a string.
         */
        private String articleId;
        private String title;
        private String image;
        private String createDate;

        public String getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
