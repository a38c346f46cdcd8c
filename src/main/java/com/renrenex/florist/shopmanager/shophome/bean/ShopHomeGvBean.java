/*
 * Mutable cell model with a setter for every field, so callers copy values in from either goods
 * list before the grid shows them.
 */
package com.renrenex.florist.shopmanager.shophome.bean;

/**
 * One cell of the shop home goods grid, filled from a group buying or a common product.
 */
public class ShopHomeGvBean {
    private int id;
    private String name;
    /**
     * Boxed Double like the source lists' price, so a null price passes through unchanged and must
     * be checked before unboxing.
     */
    private Double price;
    private String imageUrl;
    /**
     * Primitive ints: inventory and salesCount read 0 when never set.
     */
    private int inventory;
    private String productType;
    private int salesCount;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }
}
