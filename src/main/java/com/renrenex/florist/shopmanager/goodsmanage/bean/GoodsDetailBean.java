/*
 * Read-only holder of one product's detail under data: name, price, stock, spec, freight, sales
 * count, discount, and a list of images with an id and url each. There are only getters, so the
 * values are set by whatever fills the fields directly.
 */
package com.renrenex.florist.shopmanager.goodsmanage.bean;

import java.util.List;

/**
 * Detail of one of the shop's goods, with its pictures.
 */
public class GoodsDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productName;
        private double price;
        private int inventory;
        private String spec;
        /**
         * Unlike price, freight is a boxed Double, so it can be null when absent and callers must
         * check it before unboxing.
         */
        private Double freight;
        private int salesCount;
        /**
         * Held as a String, so the caller shows or parses it; nothing here uses it in arithmetic.
         */
        private String discount;
        private List<ImgListBean> imgList;

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public int getInventory() {
            return inventory;
        }

        public String getSpec() {
            return spec;
        }

        public Double getFreight() {
            return freight;
        }

        public int getSalesCount() {
            return salesCount;
        }

        public String getDiscount() {
            return discount;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public static class ImgListBean {
            private int id;
            private String url;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
