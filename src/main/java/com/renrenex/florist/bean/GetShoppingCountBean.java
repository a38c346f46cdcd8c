/*
 * Gson target whose nested data object carries the cart count as an int.
 */
package com.renrenex.florist.bean;

/**
 * 购物车商品数量：{"data":{"totalCount":n}}
 */
public class GetShoppingCountBean {
    private DataBean data;

    public static class DataBean {
        private int totalCount;
    }
}
