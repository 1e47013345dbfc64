package com.lx.huoyunsiji.event;

/** The new state of a driver order. */
public class VideoActionBean {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
