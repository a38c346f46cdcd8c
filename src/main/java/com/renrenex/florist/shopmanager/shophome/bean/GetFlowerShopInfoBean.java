/*
 * Read-only holder of a message and data with the florist's name, phone, shop logo, real name,
 * location address and address. All are strings that are null when absent.
 */
package com.renrenex.florist.shopmanager.shophome.bean;

/**
 * The florist's shop information.
 */
public class GetFlowerShopInfoBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String floristName;
        private String phone;
        private String shopLogo;
        private String realName;
        /**
         * locationAddress and address are separate fields, and neither is derived from the other
         * here.
         */
        private String locationAddress;
        private String address;

        public String getFloristName() {
            return floristName;
        }

        public String getPhone() {
            return phone;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getRealName() {
            return realName;
        }

        public String getLocationAddress() {
            return locationAddress;
        }

        public String getAddress() {
            return address;
        }
    }
}
