/*
 * Mutable holder of one subscription delivery: a number, a state and a time. Each has a getter and
 * a setter, so callers can build entries themselves.
 */
package com.renrenex.florist.shopmanager.ordermanage.bean;

/**
 * One delivery of a subscription order: its number, state and time.
 */
public class SendInfoBean {
    /**
     * Primitive int, so an unset index reads 0.
     */
    private int index;
    private String state;
    private String time;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
