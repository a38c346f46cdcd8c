/*
 * Holds a page of shops under data.listReturnJson. Each shop carries mId, url, label, title,
 * focus, favorableRate and a short product list with id, image and redPrice. The classes declare
 * getters only, so absent numbers read 0 and absent lists null.
 */
package com.renrenex.florist.shoplist.bean;

import java.util.List;

/**
 * 店铺列表。
 */
public class ShopListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListReturnJsonBean> listReturnJson;

        public List<ListReturnJsonBean> getListReturnJson() {
            return listReturnJson;
        }

        public static class ListReturnJsonBean {
            private int mId;
            private String url;
            private String label;
            private String title;
            private int focus;
            /**
             * favorableRate is a string, so it is displayed as sent rather than computed here.
             */
            private String favorableRate;
            /**
             * Null when absent; callers check before showing the product row.
             */
            private List<ProductListBean> productList;

            public int getMId() {
                return mId;
            }

            public String getUrl() {
                return url;
            }

            public String getLabel() {
                return label;
            }

            public String getTitle() {
                return title;
            }

            public int getFocus() {
                return focus;
            }

            public String getFavorableRate() {
                return favorableRate;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            /**
             * Distinct from the shop home page and newversion classes of the same name; this one
             * carries only productId, image and redPrice, with redPrice as a string.
             */
            public static class ProductListBean {
                private int productId;
                private String image;
                private String redPrice;

                public int getProductId() {
                    return productId;
                }

                public String getImage() {
                    return image;
                }

                public String getRedPrice() {
                    return redPrice;
                }
            }
        }
    }
}
