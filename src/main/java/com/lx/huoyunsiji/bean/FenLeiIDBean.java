/*
 * Category list in which each entry pairs a categoryId with its categoryName, both strings.
 * getDataList returns null until the list is filled.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/** Shop categories (shopCategoryList). */
public class FenLeiIDBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

    }
}
