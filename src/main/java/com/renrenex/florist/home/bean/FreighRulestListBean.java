/*
 * Holds the freight result returned after settlement: a type, a pinkage value, a mode with its
 * integer key, a threshold, a note, two freight amounts, and a headline with detail text. Nothing
 * is computed here; getters return the stored values and setters overwrite them without checks.
 */
package com.renrenex.florist.home.bean;

/**
 * 结算后的运费返回实体
 */
public class FreighRulestListBean {

    private String type;
    private int pinkage;
    private String mode;
    /**
     * modeKey sits next to the mode string, but the two are set separately, so nothing here keeps
     * them consistent.
     */
    private int modeKey;
    /**
     * threshold and pinkage are ints, while both freight amounts are doubles.
     */
    private int threshold;
    private String note;
    /**
     * realityFreight and showFreight are independent fields; setting one never changes the other,
     * so the two can hold different amounts.
     */
    private double realityFreight;
    private double showFreight;
    private String freightHeadline;
    private String freightInfo;

    public int getModeKey() {
        return modeKey;
    }

    public void setModeKey(int modeKey) {
        this.modeKey = modeKey;
    }

    public String getFreightHeadline() {
        return freightHeadline;
    }

    public void setFreightHeadline(String freightHeadline) {
        this.freightHeadline = freightHeadline;
    }

    public String getFreightInfo() {
        return freightInfo;
    }

    public void setFreightInfo(String freightInfo) {
        this.freightInfo = freightInfo;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getRealityFreight() {
        return realityFreight;
    }

    public void setRealityFreight(double realityFreight) {
        this.realityFreight = realityFreight;
    }

    public double getShowFreight() {
        return showFreight;
    }

    public void setShowFreight(double showFreight) {
        this.showFreight = showFreight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPinkage() {
        return pinkage;
    }

    public void setPinkage(int pinkage) {
        this.pinkage = pinkage;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
