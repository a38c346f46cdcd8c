/*
 * Wraps the shop's review list under data; each entry reuses the product detail review type, so
 * shop reviews and product reviews share one set of fields and one rendering path.
 */
package com.renrenex.florist.shoplist.bean;

import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;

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
        /**
         * Null when the response has no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一条评价，字段同商品详情里的评价。
         */
        public static class ListBean extends NewFlowerProductDetailBean.DataBean.ListEvaluateJsonBean {
        }
    }
}
