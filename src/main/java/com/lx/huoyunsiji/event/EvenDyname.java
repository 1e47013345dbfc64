package com.lx.huoyunsiji.event;

/** Tells the order tabs that an order's state changed. */
public class EvenDyname {

    private final VideoActionBean videoActionBean;

    public EvenDyname(VideoActionBean videoActionBean) {
        this.videoActionBean = videoActionBean;
    }

    public VideoActionBean getVideoActionBean() {
        return videoActionBean;
    }
}
