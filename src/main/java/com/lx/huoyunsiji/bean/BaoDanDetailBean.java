/*
 * Mutable holder of one insurance policy's detail. Every field is a string with a getter and
 * setter, so state, amount and dates stay unparsed. The state codes in the class comment are not
 * interpreted here; callers compare getState against the codes themselves.
 */
package com.lx.huoyunsiji.bean;

/**
 * insuranceOrderDetail: one policy. state 0 未生效 1 投保中 2 已到期 3 审核中 4 审核成功 5 已拒绝.
 */
public class BaoDanDetailBean {
    private String username;
    private String idnumber;
    private String finishDate;
    private String orderId;
    private String createDate;
    /**
     * insuranceOrderId and orderId are separate strings; neither is derived from the other here.
     */
    private String insuranceOrderId;
    private String company;
    /**
     * Compare as text with the literal first, e.g. "4".equals(getState()) for 审核成功, since an
     * absent state is null.
     */
    private String state;
    /**
     * amount is text, e.g. "12.50", and must be parsed before any arithmetic.
     */
    private String amount;
    private String remarks;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getInsuranceOrderId() {
        return insuranceOrderId;
    }

    public void setInsuranceOrderId(String insuranceOrderId) {
        this.insuranceOrderId = insuranceOrderId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
