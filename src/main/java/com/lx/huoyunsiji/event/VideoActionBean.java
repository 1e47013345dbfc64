package com.lx.huoyunsiji.event;

/** The new state of a driver order, and which order it is. */
public class VideoActionBean {

    private String state;
    private String orderId;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
