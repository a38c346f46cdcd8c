/*
 * Read-only holder for the direct-order product screen, nested under data: a header image, a
 * boolean flag, a cart count with its total price, the categories and the products of the current
 * listing.
 */
package com.renrenex.florist.tempactivity.bean;

import java.util.List;

/**
 * The direct-order products of a category, the categories and the cart's box count and total.
 */
public class TempDirectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private boolean whether;
        /**
         * count and totlePrice describe the cart as a whole, not any one product.
         */
        private int count;
        /**
         * A double, so it needs formatting, for example with FormatUtils.formatTosepara, before
         * display.
         */
        private double totlePrice;
        private List<CategoryListBean> categoryList;
        private List<TheListBean> theList;

        public String getImage() {
            return image;
        }

        public boolean isWhether() {
            return whether;
        }

        public int getCount() {
            return count;
        }

        public double getTotlePrice() {
            return totlePrice;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public List<TheListBean> getTheList() {
            return theList;
        }

        public static class CategoryListBean {
            /**
             * Categories and products are independent lists, and this bean holds no link from a
             * product to its category.
             */
            private int categoryId;
            private String name;

            public int getCategoryId() {
                return categoryId;
            }

            public String getName() {
                return name;
            }
        }

        public static class TheListBean {
            /**
             * Products here carry an id, name, image address and one price, without
             * specifications.
             */
            private int id;
            private String productName;
            private String image;
            private double price;

            public int getId() {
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
        }
    }
}
