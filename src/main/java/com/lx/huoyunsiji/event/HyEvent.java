/*
 * Carries filter values as public String fields that any code can set directly. Unset values stay
 * null, and the weight bounds are text that must be parsed before any comparison.
 */
package com.lx.huoyunsiji.event;

/** The goods filter chosen in Home2Fragment's filter popup. */
public class HyEvent {

    public String loadType;
    public String loadTime;
    public String truck;
    public String goods;
    public String minWeight;
    public String maxWeight;

    public String getLoadTime() {
        return loadTime;
    }

    public String getTruck() {
        return truck;
    }

    public String getGoods() {
        return goods;
    }

    public String getMinWeight() {
        return minWeight;
    }

    public String getMaxWeight() {
        return maxWeight;
    }
}
