/*
 * Read-only holder of one goods page. data carries the product list, each entry with an id, type,
 * name, image url, sales count, stock and price. It also carries the category list with ids and
 * names. Both lists sit in the same data object, so one parse yields both.
 */
package com.renrenex.florist.shopmanager.goodsmanage.bean;

import java.util.List;

/**
 * One page of the shop's goods of a sale state, with the shop's categories.
 */
public class GoodsListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProductListBean> productList;
        /**
         * Entries here carry only an id and a name, without the enable flag that CategaryBean's
         * entries have.
         */
        private List<CategoryListBean> categoryList;

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public static class ProductListBean {
            private int productId;
            /**
             * Free text; its values are whatever fills the field and are not checked here.
             */
            private String productType;
            private String productName;
            private String imageUrl;
            private int salesCount;
            private int inventory;
            /**
             * Primitive double, so an absent price reads 0.0 rather than null.
             */
            private double price;

            public int getProductId() {
                return productId;
            }

            public String getProductType() {
                return productType;
            }

            public String getProductName() {
                return productName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getSalesCount() {
                return salesCount;
            }

            public int getInventory() {
                return inventory;
            }

            public double getPrice() {
                return price;
            }
        }

        public static class CategoryListBean {
            private int categoryId;
            private String categoryName;

            public int getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }
        }
    }
}
