package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * rechargeOptionList: the preset recharge amounts.
 */
public class ChongZhiMoRenBean {

    private List<String> dataList;

    public List<String> getDataList() {
        return dataList;
    }
}
