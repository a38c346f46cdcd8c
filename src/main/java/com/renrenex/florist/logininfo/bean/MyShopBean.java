/*
 * Holds my-shop information. data wraps jsonList, a list of shop records, each with the shop name,
 * address, phone, the province, city and region as names and ids, three int fields and a periphery
 * text. Getters only, and unset fields stay null or 0.
 */
package com.renrenex.florist.logininfo.bean;

import java.util.List;

/**
 * 我的店铺信息
 */
public class MyShopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An absent list stays null rather than empty, so callers check for null before iterating.
         */
        private List<JsonListBean> jsonList;

        public List<JsonListBean> getJsonList() {
            return jsonList;
        }

        public static class JsonListBean {
            private String floristName;
            private String provinceName;
            private String cityName;
            private String regionName;
            /**
             * Each of the three levels is stored twice, as a display name and a numeric id, and
             * the two are not checked against each other here.
             */
            private int provinceId;
            private int cityId;
            private int regionId;
            private String address;
            private String phone;
            /**
             * importFlowers, domesticFlowers and onlineShop are ints, not booleans, so callers
             * compare them against numbers themselves.
             */
            private int importFlowers;
            private int domesticFlowers;
            private int onlineShop;
            private String periphery;

            public String getFloristName() {
                return floristName;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getRegionName() {
                return regionName;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public int getCityId() {
                return cityId;
            }

            public int getRegionId() {
                return regionId;
            }

            public String getAddress() {
                return address;
            }

            public String getPhone() {
                return phone;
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
}
