/*
 * Carries the common reply as strings: result and resultNote, plus uid, perfect and isBindPhone.
 * MainActivity uses it as the reply type of updateCoords and ignores the body.
 */
package com.lx.huoyunsiji.common;

/** The common reply: the envelope plus the login fields. */
public class PhoneStateBean {

    private String result;
    private String resultNote;
    private String uid;
    private String perfect;
    private String isBindPhone;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getUid() {
        return uid;
    }

    public String getPerfect() {
        return perfect;
    }

    public String getIsBindPhone() {
        return isBindPhone;
    }
}
