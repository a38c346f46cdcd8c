/*
 * Read-only holder of a product's detail nested under data, with a price range and its
 * specifications. Each specification adds one mutable value, the picked count, which can change
 * while the rest stays as received.
 */
package com.renrenex.florist.tempactivity.bean;

import java.util.List;

/**
 * One direct-order product with its specifications; selectItemCount is the count picked in the pop-up.
 */
public class DirectShopDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String title;
        private String image;
        private double priceLow;
        /**
         * The price range is given as two separate numbers, and nothing in this class derives them
         * from the specifications' prices.
         */
        private double priceHigh;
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

        public double getPriceLow() {
            return priceLow;
        }

        public double getPriceHigh() {
            return priceHigh;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class ProductListBean {
            private int productId;
            private String productName;
            private String unit;
            private double price;
            /**
             * Stock is given per specification, and nothing in this class checks a picked count
             * against it.
             */
            private int inventory;
            /**
             * A boxed Integer that starts at 0 for an object made with new, so an unpicked
             * specification reads 0.
             */
            private Integer selectItemCount = 0;

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getUnit() {
                return unit;
            }

            public double getPrice() {
                return price;
            }

            public int getInventory() {
                return inventory;
            }

            public Integer getSelectItemCount() {
                return selectItemCount;
            }

            /**
             * Accepts null, so code that unboxes this value has to keep it non-null.
             */
            public void setSelectItemCount(Integer selectItemCount) {
                this.selectItemCount = selectItemCount;
            }
        }
    }
}
