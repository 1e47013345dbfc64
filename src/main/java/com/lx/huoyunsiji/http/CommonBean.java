package com.lx.huoyunsiji.http;

/** The envelope alone: a reply that carries no data. */
public class CommonBean {

    private String result;
    private String resultNote;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }
}
