/*
 * Lists the products to evaluate in one order. Each has an id, a name, a url and a buyCount from
 * the response, plus comment and deliveryService, which have setters so a form can write the
 * user's entries back into the same objects.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 发布评价：订单里待评价的商品
 */
public class ReleaseEvaluateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int productId;
            private String productName;
            private String url;
            private int buyCount;
            private String comment;
            // 配送服务评价：1 好评，0 差评，-1 还没评
            private int deliveryService = -1;

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getUrl() {
                return url;
            }

            public int getBuyCount() {
                return buyCount;
            }

            public String getComment() {
                return comment;
            }

            /**
             * Stores whatever string is passed, including null or empty, with no trimming or
             * length check.
             */
            public void setComment(String comment) {
                this.comment = comment;
            }

            public int getDeliveryService() {
                return deliveryService;
            }

            /**
             * Accepts any int. The values 1, 0 and -1 are not enforced here, so callers pass only
             * those.
             */
            public void setDeliveryService(int deliveryService) {
                this.deliveryService = deliveryService;
            }
        }
    }
}
