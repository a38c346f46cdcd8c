/*
 * Wraps a list of delivery addresses, each entry holding floristName, phone and address strings.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 我的收货地址
 */
public class DeliveryAddressBean {
    /**
     * Here data is the list itself rather than an object that holds a list, and getData may return
     * null or an empty list, so callers handle both.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String floristName;
        private String phone;
        private String address;

        public String getFloristName() {
            return floristName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
