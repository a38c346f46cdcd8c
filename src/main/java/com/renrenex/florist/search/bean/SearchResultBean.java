/*
 * Holds a search response: a data object with a price-visibility flag, a selling time, a member
 * level and the found merchant items. The classes declare getters only and nothing in them sets a
 * field, so each value stays at its Java default (null, 0 or false) unless filled in from outside.
 */
package com.renrenex.florist.search.bean;

import java.util.List;

/**
 * 搜索结果：价格是否可见、开售时间、会员等级和商品列表。
 */
public class SearchResultBean {
    /**
     * Null when the response carries no data, so callers check it before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean priceTime;
        /**
         * Kept as a String here, while FlowerProductDetailBean holds its sellingTime as an int.
         */
        private String sellingTime;
        private int member;
        /**
         * May be null; callers check it before iterating.
         */
        private List<MerchantListBean> merchantList;

        public boolean isPriceTime() {
            return priceTime;
        }

        public String getSellingTime() {
            return sellingTime;
        }

        public int getMember() {
            return member;
        }

        public List<MerchantListBean> getMerchantList() {
            return merchantList;
        }

        public static class MerchantListBean {
            private int spuMerchantId;
            private String spuName;
            private String imageUrl;
            private String unit;
            /**
             * Kept as a String, so comparing it with the codes listed needs string equality, not
             * ==.
             */
            private String label; // 1 新 2 热 3 特卖
            private int onsale; // 0 已下架
            private int inventory;
            private boolean onlyPresell;
            private String deliveryDate;
            /**
             * Both prices are Strings, so they are shown as given; nothing here parses or formats
             * them.
             */
            private String redPrice;
            private String blackPrice;

            public int getSpuMerchantId() {
                return spuMerchantId;
            }

            public String getSpuName() {
                return spuName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getUnit() {
                return unit;
            }

            public String getLabel() {
                return label;
            }

            public int getOnsale() {
                return onsale;
            }

            public int getInventory() {
                return inventory;
            }

            public boolean isOnlyPresell() {
                return onlyPresell;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public String getRedPrice() {
                return redPrice;
            }

            public String getBlackPrice() {
                return blackPrice;
            }
        }
    }
}
