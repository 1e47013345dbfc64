/*
 * Wraps the driver's bank cards; each DataListBean carries the card id, bank name, account and
 * holder name as strings. getDataList returns null while nothing has filled the list, so callers
 * check before iterating.
 */
package com.lx.huoyunsiji.bean;

import java.util.List;

/**
 * driverCardList: the driver's bank cards.
 */
public class BankListBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String cardId;
        private String bank;
        private String account;
        private String username;

        public String getCardId() {
            return cardId;
        }

        public String getBank() {
            return bank;
        }

        public String getAccount() {
            return account;
        }

        public String getUsername() {
            return username;
        }
    }
}
