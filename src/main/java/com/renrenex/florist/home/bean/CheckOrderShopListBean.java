/*
 * Holds the product lines of an order check: data wraps a list whose entries carry name, image,
 * unit price, price, count, an information key and value, and a specification, all read-only.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 核对订单的商品清单
 */
public class CheckOrderShopListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProductListBean> productList;

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class ProductListBean {
            private String productName;
            private String imageUrl;
            /**
             * unitPrice and price are separate doubles; nothing here multiplies unitPrice by
             * count, so price is whatever the data supplied.
             */
            private double unitPrice;
            private double price;
            /**
             * An int that reads 0 when unset, not null, so a missing count cannot be told apart
             * from a zero count here.
             */
            private int count;
            private String informationKey;
            private String informationValue;
            private String specification;

            public String getProductName() {
                return productName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public double getPrice() {
                return price;
            }

            public int getCount() {
                return count;
            }

            public String getInformationKey() {
                return informationKey;
            }

            public String getInformationValue() {
                return informationValue;
            }

            public String getSpecification() {
                return specification;
            }
        }
    }
}
