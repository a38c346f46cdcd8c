/*
 * Holds an activity's product list: DataBean gives two flags, a cart count, an image, a selling
 * time, a type and the activity id, and each TheListBean entry gives an id, name, image, price and
 * a sold-out flag. All fields are read-only.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 满减满赠等活动的商品列表
 */
public class ConfigShopListbean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * force and priceTime are primitive booleans, so an absent value reads as false.
         */
        private boolean force;
        private int shopCartcount;
        private String image;
        private String sellingTime;
        private boolean priceTime;
        private String type;
        private int activityId;
        private List<TheListBean> theList;

        public boolean isForce() {
            return force;
        }

        public int getShopCartcount() {
            return shopCartcount;
        }

        public String getImage() {
            return image;
        }

        public String getSellingTime() {
            return sellingTime;
        }

        public boolean isPriceTime() {
            return priceTime;
        }

        public String getType() {
            return type;
        }

        public int getActivityId() {
            return activityId;
        }

        public List<TheListBean> getTheList() {
            return theList;
        }

        public static class TheListBean {
            /**
             * id is a String here, unlike the int product ids in ConfigPopShopBean and
             * HomeHotSellBean, so it cannot be passed where an int id is expected without parsing.
             */
            private String id;
            private String productName;
            private String image;
            private double price;
            private boolean outSold;

            public String getId() {
                return id;
            }

            public String getProductName() {
                return productName;
            }

            public String getImage() {
                return image;
            }

            public double getPrice() {
                return price;
            }

            public boolean isOutSold() {
                return outSold;
            }
        }
    }
}
