/*
 * Read-only holder of the shop home reply: data carries the logo, name, identity flag, takings of
 * today and yesterday, and two goods lists. GroupBuyingListBean and ProductListBean have the same
 * fields: id, name, price, image url, stock, type and sales count. So an entry of either list maps
 * field for field onto ShopHomeGvBean.
 */
package com.renrenex.florist.shopmanager.shophome.bean;

import java.util.List;

/**
 * The shop home: logo, name, identity check, takings of today and yesterday and its goods.
 */
public class ShopHomeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String shopLogo;
        private String shopName;
        /**
         * Primitive boolean, so an absent flag reads false.
         */
        private boolean identification;
        /**
         * Primitive doubles: absent takings read 0.0, not null.
         */
        private double todayTotalPrice;
        private double yesterdayTotalPrice;
        /**
         * Null when absent; a caller merging both lists must check each one.
         */
        private List<GroupBuyingListBean> groupBuyingList;
        private List<ProductListBean> productList;

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public boolean isIdentification() {
            return identification;
        }

        public double getTodayTotalPrice() {
            return todayTotalPrice;
        }

        public double getYesterdayTotalPrice() {
            return yesterdayTotalPrice;
        }

        public List<GroupBuyingListBean> getGroupBuyingList() {
            return groupBuyingList;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class GroupBuyingListBean {
            private int id;
            private String name;
            /**
             * Boxed Double, so unlike the takings, a missing price is null.
             */
            private Double price;
            private String imageUrl;
            private int inventory;
            private String productType;
            private int salesCount;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Double getPrice() {
                return price;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getInventory() {
                return inventory;
            }

            public String getProductType() {
                return productType;
            }

            public int getSalesCount() {
                return salesCount;
            }
        }

        /**
         * Same shape as GroupBuyingListBean but a separate type, so code that handles both must
         * copy each field one by one.
         */
        public static class ProductListBean {
            private int id;
            private String name;
            private Double price;
            private String imageUrl;
            private int inventory;
            private String productType;
            private int salesCount;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Double getPrice() {
                return price;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getInventory() {
                return inventory;
            }

            public String getProductType() {
                return productType;
            }

            public int getSalesCount() {
                return salesCount;
            }
        }
    }
}
