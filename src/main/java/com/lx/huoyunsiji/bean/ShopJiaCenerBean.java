package com.lx.huoyunsiji.bean;

/** A shop in the merchant centre (shopInfo); also the reply of calls whose data is not read. */
public class ShopJiaCenerBean {

    private String logo;
    private String title;
    private String phone;
    private String today;
    private String total;

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getToday() {
        return today;
    }

    public String getTotal() {
        return total;
    }
}
