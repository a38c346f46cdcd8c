/*
 * Holds the product list of a category: merchantList items each with name, image, a double price,
 * on-sale and inventory numbers, a label, and presale and sold flags. Unlike
 * SearchResultBean.MerchantListBean, the price is one double rather than red and black price
 * strings.
 */
package com.renrenex.florist.shoplist.bean;

import java.util.List;

/**
 * 分类下的商品列表。
 */
public class FlowerProudctListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MerchantListBean> merchantList;

        public List<MerchantListBean> getMerchantList() {
            return merchantList;
        }

        public static class MerchantListBean {
            private String spuName;
            private String imageUrl;
            /**
             * A double, so it needs formatting before display, as SalesProudctAdapter does with
             * "0.00".
             */
            private double price;
            private int onsale;
            private int inventory;
            private String label;
            private boolean onlyPresell;
            private boolean sold;

            public String getSpuName() {
                return spuName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public double getPrice() {
                return price;
            }

            public int getOnsale() {
                return onsale;
            }

            public int getInventory() {
                return inventory;
            }

            public String getLabel() {
                return label;
            }

            public boolean isOnlyPresell() {
                return onlyPresell;
            }

            public boolean isSold() {
                return sold;
            }
        }
    }
}
