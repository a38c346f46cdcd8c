/*
 * Holds older product detail data: name, images, a low-to-high price range, price-visibility and
 * selling-time fields, and products grouped in AllProductsBean by type and delivery date. Each
 * group holds ProductListBean specs; that nested class only subclasses the newversion type, so the
 * two share their fields.
 */
package com.renrenex.florist.shoplist.bean;

import java.util.List;

/**
 * 商品详情（旧版加购弹框用）。
 */
public class FlowerProductDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String prodouctName;
        private String imgUrl;
        private List<String> mainImages;
        private double lowPrice;
        /**
         * Top of the range that starts at lowPrice.
         */
        private double heightPrice;
        private boolean priceTime;
        /**
         * An int here, while SearchResultBean keeps sellingTime as a String.
         */
        private int sellingTime;
        private boolean commonAvailable;
        /**
         * May be null; each group's productList may be null as well.
         */
        private List<AllProductsBean> allProducts;

        public String getProdouctName() {
            return prodouctName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public List<String> getMainImages() {
            return mainImages;
        }

        public double getLowPrice() {
            return lowPrice;
        }

        public double getHeightPrice() {
            return heightPrice;
        }

        public boolean isPriceTime() {
            return priceTime;
        }

        public int getSellingTime() {
            return sellingTime;
        }

        public boolean isCommonAvailable() {
            return commonAvailable;
        }

        public List<AllProductsBean> getAllProducts() {
            return allProducts;
        }

        public static class AllProductsBean {
            private String type;
            private String text;
            private String deliveryDate;
            private String deliveryDateTxt;
            private List<ProductListBean> productList;

            public String getType() {
                return type;
            }

            public String getText() {
                return text;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public String getDeliveryDateTxt() {
                return deliveryDateTxt;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            /**
             * 同一商品规格，字段见 newversion.ProductListBean。
             */
            public static class ProductListBean extends com.renrenex.florist.shoplist.newversion.ProductListBean {
            }
        }
    }
}
