/*
 * One banner entry per DataListBean: the image to show, plus type and url strings. getDataList
 * returns null while the list is unset.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/** Banner images (bannerList). */
public class BannerListBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String image;
        /**
         * type and url are kept as raw strings, with no mapping here.
         */
        private String type;
        private String url;

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

    }
}
