/*
 * Routes as origin and destination province, city and area. result and resultNote are private with
 * no getters, so callers read only dataList.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

public class MyLuXianBean {
    private String result;
    private String resultNote;
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * Province, city and area are separate strings, so a caller builds any route label itself.
         * ZhaoHuo1Adapter, for example, joins city and area on each side of an arrow for its own
         * bean.
         */
        private String originProvince;
        private String originCity;
        private String originArea;
        private String destinationProvince;
        private String destinationCity;
        private String destinationArea;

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
    }
}
