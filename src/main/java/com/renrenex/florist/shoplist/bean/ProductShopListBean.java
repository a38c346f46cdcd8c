/*
 * Holds the shop home page response: a message, then under data the shop's label, title, url, two
 * follow values, its coupons, share settings and product list. Nested static classes model the
 * coupon, share and product entries. Every field is private and read through a getter, and none
 * has a setter, so values are only filled from outside the class. A missing number reads 0, a
 * missing boolean false, and a missing object or list null.
 */
package com.renrenex.florist.shoplist.bean;

import java.util.List;

/**
 * 店铺主页：店铺信息、优惠券、分享和商品列表。
 */
public class ProductShopListBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String label;
        private String title;
        private String url;
        /**
         * focusIs is a boolean and focus an int; they are exposed separately, and nothing in this
         * class keeps the two in step, so callers pick the one they need.
         */
        private boolean focusIs;
        private int focus;
        /**
         * couponList and productList are null when absent, so callers must check before iterating.
         */
        private List<CouponListBean> couponList;
        private ShareBean share;
        private List<ProductListBean> productList;

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isFocusIs() {
            return focusIs;
        }

        public int getFocus() {
            return focus;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public ShareBean getShare() {
            return share;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * One coupon: a numeric id, the amount as a whole int, a title, and receive telling
         * whether it is already taken.
         */
        public static class CouponListBean {
            private int id;
            private int amount;
            private String title;
            private boolean receive;

            public int getId() {
                return id;
            }

            public int getAmount() {
                return amount;
            }

            public String getTitle() {
                return title;
            }

            public boolean isReceive() {
                return receive;
            }
        }

        /**
         * Share block for the shop page; every value is a string except onlyWechat, and nothing
         * here checks that any url is present before sharing.
         */
        public static class ShareBean {
            private String shareUrl;
            private String shareContent;
            private String shareImgUrl;
            private String title;
            private String path;
            private String userName;
            private boolean onlyWechat;

            public String getShareUrl() {
                return shareUrl;
            }

            public String getShareContent() {
                return shareContent;
            }

            public String getShareImgUrl() {
                return shareImgUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getPath() {
                return path;
            }

            public String getUserName() {
                return userName;
            }

            public boolean isOnlyWechat() {
                return onlyWechat;
            }
        }

        /**
         * One product card on the shop page; redPrice is a string, so it is shown as sent and must
         * be parsed before any arithmetic.
         */
        public static class ProductListBean {
            private int productId;
            private String image;
            private String name;
            private String level;
            private String color;
            private String unit;
            private String redPrice;

            public int getProductId() {
                return productId;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getLevel() {
                return level;
            }

            public String getColor() {
                return color;
            }

            public String getUnit() {
                return unit;
            }

            public String getRedPrice() {
                return redPrice;
            }
        }
    }
}
