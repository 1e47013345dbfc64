package com.lx.huoyunsiji.bean;

import java.util.List;

/** A list of names (truckList, goodsList). */
public class CheListBean {

    private List<String> dataList;

    public List<String> getDataList() {
        return dataList;
    }
}
