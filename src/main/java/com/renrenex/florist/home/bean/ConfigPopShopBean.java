/*
 * Holds the popup data for an activity product set: DataBean gives the set's name, title, image,
 * total count, product type, price model, activity id, delivery date and a price range, plus a
 * list of products. Everything is read-only except each product's selected count, the one value
 * callers can change after the object is filled.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 活动商品弹窗(套餐、自由搭配)
 */
public class ConfigPopShopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String title;
        private String image;
        private int countTotal;
        private String productType;
        private String priceModel;
        private int activityId;
        private String deliveryDate;
        /**
         * priceHigh and priceLow are stored separately; nothing here compares them or derives
         * either from the product prices.
         */
        private double priceHigh;
        private double priceLow;
        private List<ProductListBean> productList;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getCountTotal() {
            return countTotal;
        }

        public String getProductType() {
            return productType;
        }

        public String getPriceModel() {
            return priceModel;
        }

        public int getActivityId() {
            return activityId;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public double getPriceHigh() {
            return priceHigh;
        }

        public double getPriceLow() {
            return priceLow;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class ProductListBean {
            private int productId;
            private String productName;
            private double price;
            private int inventory;
            /**
             * The setter accepts any int, including negatives or values above inventory, so a
             * caller raising it must bound it by inventory itself; it starts at 0 unless the data
             * supplies it.
             */
            private int selectItemCount;

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public double getPrice() {
                return price;
            }

            public int getInventory() {
                return inventory;
            }

            public int getSelectItemCount() {
                return selectItemCount;
            }

            public void setSelectItemCount(int selectItemCount) {
                this.selectItemCount = selectItemCount;
            }
        }
    }
}
