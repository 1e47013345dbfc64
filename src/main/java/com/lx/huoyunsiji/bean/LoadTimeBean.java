/*
 * Holds a list of type and title pairs. result and resultNote are private with no getters, so
 * callers see only dataList.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

public class LoadTimeBean {
    private String result;
    private String resultNote;
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * type is a string code kept next to its title.
         */
        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
