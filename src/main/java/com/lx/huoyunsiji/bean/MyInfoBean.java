/*
 * Read-only snapshot of the driver profile; every field is a string with a getter and there are no
 * setters. Flags such as auditState, shopState, vip and bailState are raw codes that callers
 * compare as strings. point, exchange and systemBail are numbers in text form.
 */
package com.lx.huoyunsiji.bean;

/** The driver as driverInfo answers. */
public class MyInfoBean {

    private String phone;
    private String nickname;
    private String icon;
    private String auditState;
    private String shopState;
    private String shopId;
    private String vip;
    /**
     * Kept as text; nothing here checks whether the date has passed.
     */
    private String vipEndDate;
    private String point;
    private String exchange;
    private String url;
    private String systemBail;
    private String bailState;

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getShopState() {
        return shopState;
    }

    public String getShopId() {
        return shopId;
    }

    public String getVip() {
        return vip;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public String getPoint() {
        return point;
    }

    public String getExchange() {
        return exchange;
    }

    public String getUrl() {
        return url;
    }

    public String getSystemBail() {
        return systemBail;
    }

    public String getBailState() {
        return bailState;
    }
}
