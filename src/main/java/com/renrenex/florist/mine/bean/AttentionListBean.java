/*
 * Holds the followed-products response. data carries page-level fields and spuList, one entry per
 * product with ids, names, image, label, unit, sale and stock values and two prices. Every field
 * is read-only except each entry's select flag, which code sets and reads to mark entries.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 我的关注：关注的商品列表
 */
public class AttentionListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * priceTime exists both here and on each entry, and nothing in this class ties the two
         * together.
         */
        private boolean priceTime;
        private String sellingTime;
        private int member;
        /**
         * Stored separately from spuList; nothing here checks it against the list size.
         */
        private int totalCount;
        private List<SpuListBean> spuList;

        public boolean isPriceTime() {
            return priceTime;
        }

        public String getSellingTime() {
            return sellingTime;
        }

        public int getMember() {
            return member;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<SpuListBean> getSpuList() {
            return spuList;
        }

        public static class SpuListBean {
            private int productId;
            private int spuMerchantId;
            private String spuName;
            private String businessName;
            private String imageUrl;
            private String label;
            private String unit;
            /**
             * onsale and inventory are ints, while presell is a boolean.
             */
            private int onsale;
            private int inventory;
            private boolean presell;
            private boolean priceTime;
            /**
             * Prices are kept as strings, so callers parse them before any arithmetic.
             */
            private String redPrice;
            private String blackPrice;
            /**
             * Starts false unless the response sets it; setSelect is the only setter in these
             * classes.
             */
            private boolean select;

            public int getProductId() {
                return productId;
            }

            public int getSpuMerchantId() {
                return spuMerchantId;
            }

            public String getSpuName() {
                return spuName;
            }

            public String getBusinessName() {
                return businessName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLabel() {
                return label;
            }

            public String getUnit() {
                return unit;
            }

            public int getOnsale() {
                return onsale;
            }

            public int getInventory() {
                return inventory;
            }

            public boolean isPresell() {
                return presell;
            }

            public boolean isPriceTime() {
                return priceTime;
            }

            public String getRedPrice() {
                return redPrice;
            }

            public String getBlackPrice() {
                return blackPrice;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
