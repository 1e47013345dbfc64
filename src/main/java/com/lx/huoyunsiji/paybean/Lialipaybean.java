package com.lx.huoyunsiji.paybean;

/** The signed Alipay order string. */
public class Lialipaybean {

    private String body;

    public String getBody() {
        return body;
    }
}
