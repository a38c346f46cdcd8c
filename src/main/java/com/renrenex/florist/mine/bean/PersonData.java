/*
 * Holds the florist profile: names, an image string in handerIamge, member and state ints, three
 * ints importFlowers, domesticFlowers and onlineShop, and a periphery string.
 */
package com.renrenex.florist.mine.bean;

/**
 * 个人信息页的花店资料
 */
public class PersonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String floristName;
        private String linkman;
        private String handerIamge;
        private int member;
        /**
         * This class gives the values of these ints no meaning, and each one defaults to 0 when it
         * is not filled.
         */
        private int state;
        private int importFlowers;
        private int domesticFlowers;
        private int onlineShop;
        private String periphery;

        public String getFloristName() {
            return floristName;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getHanderIamge() {
            return handerIamge;
        }

        public int getMember() {
            return member;
        }

        public int getState() {
            return state;
        }

        public int getImportFlowers() {
            return importFlowers;
        }

        public int getDomesticFlowers() {
            return domesticFlowers;
        }

        public int getOnlineShop() {
            return onlineShop;
        }

        public String getPeriphery() {
            return periphery;
        }
    }
}
