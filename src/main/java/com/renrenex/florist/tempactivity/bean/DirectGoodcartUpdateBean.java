package com.renrenex.florist.tempactivity.bean;

import java.util.List;

/**
 * Answer to a count change in the direct-order cart: the cart's products with their counts.
 */
public class DirectGoodcartUpdateBean {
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
            private int productId;
            private int count;

            public int getProductId() {
                return productId;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
