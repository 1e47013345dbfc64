/*
 * Holds the driver's money figures (income, cash, balance and cashProp) as strings with getters
 * only, so any arithmetic needs parsing first.
 */
package com.lx.huoyunsiji.bean;

/** The driver's money (driverBalance). */
public class UserMoney {

    private String income;
    private String cash;
    private String balance;
    private String cashProp;

    public String getIncome() {
        return income;
    }

    public String getCash() {
        return cash;
    }

    public String getBalance() {
        return balance;
    }

    public String getCashProp() {
        return cashProp;
    }
}
