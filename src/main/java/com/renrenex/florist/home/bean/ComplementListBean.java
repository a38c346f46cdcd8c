/*
 * Holds a gift list under data, each gift giving a name, image, information key and value, and a
 * specification, with getters only and no way to change them.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 赠品列表
 */
public class ComplementListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GiftListBean> giftList;

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        /**
         * Has the same descriptive fields as CheckOrderShopListBean.DataBean.ProductListBean but
         * no price or count, so a gift line carries no amount.
         */
        public static class GiftListBean {
            private String productName;
            private String imageUrl;
            private String informationKey;
            private String informationValue;
            private String specification;

            public String getProductName() {
                return productName;
            }

            public String getImageUrl() {
                return imageUrl;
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
