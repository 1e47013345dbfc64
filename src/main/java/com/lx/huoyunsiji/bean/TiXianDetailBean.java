/*
 * Holds one withdrawal's detail as strings: amount, fee and money, the bank and account, the state
 * code, the audit date and remarks. It has getters only, and state must be compared as text such
 * as "1", not as a number.
 */
package com.lx.huoyunsiji.bean;

/**
 * driverCashDetail: one withdrawal. state "0" 待审核, "1" 已到账, "2" 被拒.
 */
public class TiXianDetailBean {

    private String amount;
    private String fee;
    private String money;
    private String bank;
    private String account;
    private String state;
    private String auditDate;
    private String remarks;

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getMoney() {
        return money;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getState() {
        return state;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public String getRemarks() {
        return remarks;
    }
}
