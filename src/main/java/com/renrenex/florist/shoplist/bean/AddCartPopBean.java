/*
 * Holds the add-to-cart pop-up data: product name, image, prices and a sale flag, plus one
 * SaleAdvanceBean for stock goods and a list of them for presale. Each SaleAdvanceBean pairs a
 * type and delivery date with a ProductListBean. Only getters exist, so values stay at Java
 * defaults unless filled in from outside.
 */
package com.renrenex.florist.shoplist.bean;

import com.renrenex.florist.shoplist.newversion.ProductListBean;

import java.util.List;

/**
 * 加购弹框：现货和各预售日期的商品。
 */
public class AddCartPopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productName;
        private String image;
        private String redPrice;
        /**
         * Presale text and price are Strings, shown as given.
         */
        private String presell;
        private String presellPrice;
        /**
         * The getter keeps the field's is prefix, hence isIsSell.
         */
        private boolean isSell;
        /**
         * A single entry kept apart from the saleAdvance list; either may be null.
         */
        private SaleAdvanceBean stockGoods;
        private List<SaleAdvanceBean> saleAdvance;

        public String getProductName() {
            return productName;
        }

        public String getImage() {
            return image;
        }

        public String getRedPrice() {
            return redPrice;
        }

        public String getPresell() {
            return presell;
        }

        public String getPresellPrice() {
            return presellPrice;
        }

        public boolean isIsSell() {
            return isSell;
        }

        public SaleAdvanceBean getStockGoods() {
            return stockGoods;
        }

        public List<SaleAdvanceBean> getSaleAdvance() {
            return saleAdvance;
        }

        public static class SaleAdvanceBean {
            private String type;
            private String deliveryDate;
            /**
             * The same newversion ProductListBean type that SalesProudctAdapter shows, so these
             * products can go to that adapter without conversion.
             */
            private ProductListBean product;

            public String getType() {
                return type;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public ProductListBean getProduct() {
                return product;
            }
        }
    }
}
