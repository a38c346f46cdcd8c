/*
 * Holds a description string and a list of delivery options under data. Each option has a type, a
 * fee, two text fields and a check flag, and the flag's setter lets the selection be changed in
 * place.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 配送方式列表
 */
public class ShippingMethodBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String freightToDescribe;
        private List<FreightTypeListBean> freightTypeList;

        public String getFreightToDescribe() {
            return freightToDescribe;
        }

        public List<FreightTypeListBean> getFreightTypeList() {
            return freightTypeList;
        }

        public static class FreightTypeListBean {
            private String freightType;
            /**
             * Reads 0.0 when absent, the same as a real fee of zero.
             */
            private double shipFee;
            private String deliveryInformation;
            private String freightNote;
            /**
             * Nothing here keeps only one entry checked; setting one does not clear the others, so
             * any number may be true at once.
             */
            private boolean check;

            public String getFreightType() {
                return freightType;
            }

            public double getShipFee() {
                return shipFee;
            }

            public String getDeliveryInformation() {
                return deliveryInformation;
            }

            public String getFreightNote() {
                return freightNote;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
