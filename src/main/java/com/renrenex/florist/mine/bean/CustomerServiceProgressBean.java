/*
 * Holds one progress node as three string fields, each with a getter and a setter, so callers can
 * build and change nodes in code.
 */
package com.renrenex.florist.mine.bean;

/**
 * 售后进度条的一个节点：状态名和两行时间（日期、时刻）
 */
public class CustomerServiceProgressBean {
    private String state;
    private String tiem1;
    private String time2;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The getter and setter follow the field's spelling tiem1, so all three names have to change
     * together.
     */
    public String getTiem1() {
        return tiem1;
    }

    public void setTiem1(String tiem1) {
        this.tiem1 = tiem1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }
}
