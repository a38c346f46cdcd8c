/*
 * Holds a product id and a count as two public int fields.
 */
package com.renrenex.florist.shoplist.bean;

public class AddCartDataBean {
    public int count ;
    public int productId ;
}
