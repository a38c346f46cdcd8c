/*
 * Declares no fields; it only namespaces AllProductsBean, whose ProductListBean subclasses the
 * newversion type.
 */
package com.renrenex.florist.shoplist.bean;

/**
 * 加购弹框的商品分组。
 */
public class PopAddCartBean {

    public static class AllProductsBean {

        /**
         * 同一商品规格，字段见 newversion.ProductListBean。
         */
        public static class ProductListBean extends com.renrenex.florist.shoplist.newversion.ProductListBean {
        }
    }
}
