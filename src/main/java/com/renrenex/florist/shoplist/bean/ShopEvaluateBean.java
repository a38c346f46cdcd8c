package com.renrenex.florist.shoplist.bean;

import java.util.List;

/**
 * 店铺的评价列表。
 */
public class ShopEvaluateBean {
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
            private String handerIamge;
            private String login;
            private int evaluate; // 1 好评 0 中评
            private String comment;
            private String productName;
            private String unit;
            private int buyCount;
            private String createDateTime;
            private List<String> listUrl;

            public String getHanderIamge() {
                return handerIamge;
            }

            public String getLogin() {
                return login;
            }

            public int getEvaluate() {
                return evaluate;
            }

            public String getComment() {
                return comment;
            }

            public String getProductName() {
                return productName;
            }

            public String getUnit() {
                return unit;
            }

            public int getBuyCount() {
                return buyCount;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public List<String> getListUrl() {
                return listUrl;
            }
        }
    }
}
