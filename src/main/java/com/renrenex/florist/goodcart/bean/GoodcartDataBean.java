/*
 * Gson target for the cart: data holds the total count, two selling time strings and a priceTime
 * flag, then a tree of groups, each with ProductListBean blocks that hold the ListBean items.
 * Check flags, counts and shoplistTotalPrice have setters, so callers can update the parsed tree
 * in place; nothing in these classes recalculates a total after such a change.
 */
package com.renrenex.florist.goodcart.bean;

import java.util.List;

/**
 * 购物车列表, 按配送日期和店铺分组
 */
public class GoodcartDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing key leaves success false and totalCount 0.
         */
        private boolean success;
        private int totalCount;
        /**
         * priceTime appears both here and on each group; the two are separate values from the
         * reply.
         */
        private boolean priceTime;
        private String sellingTime;
        private String sellingTime1;
        private List<ShoppingCartListBean> shoppingCartList;

        public boolean isSuccess() {
            return success;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isPriceTime() {
            return priceTime;
        }

        public String getSellingTime() {
            return sellingTime;
        }

        public String getSellingTime1() {
            return sellingTime1;
        }

        public List<ShoppingCartListBean> getShoppingCartList() {
            return shoppingCartList;
        }

        /**
         * One group; productList holds its blocks of items.
         */
        public static class ShoppingCartListBean {
            /**
             * Filled from the keys mId and mLabel by field name; the getters are getmId and
             * getmLabel, unlike the getMId style in CheckOrderBean.
             */
            private int mId;
            private String mLabel;
            private String deliveryDate;
            private String deliveryDateMessage;
            private boolean priceTime;
            /**
             * Starts false when the key is missing; setCheck changes only this object, not the
             * items inside, so selecting a group and selecting its items are separate steps.
             */
            private boolean check;
            private List<ProductListBean> productList;

            public int getmId() {
                return mId;
            }

            public String getmLabel() {
                return mLabel;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public String getDeliveryDateMessage() {
                return deliveryDateMessage;
            }

            public boolean isPriceTime() {
                return priceTime;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            /**
             * A block of items with its own label, purchase id, activity threshold, money off and
             * free gift fields beside the item list.
             */
            public static class ProductListBean {
                private String label;
                private int purchasingId;
                private double activityCondition;
                private double moneyOff;
                private String activeContent;
                private String complimentary;
                private int complimentaryCount;
                /**
                 * Parsed from the reply but replaceable through its setter, so after a change it
                 * holds whatever the caller last stored.
                 */
                private double shoplistTotalPrice;
                private List<ListBean> list;

                public String getLabel() {
                    return label;
                }

                public int getPurchasingId() {
                    return purchasingId;
                }

                public double getActivityCondition() {
                    return activityCondition;
                }

                public double getMoneyOff() {
                    return moneyOff;
                }

                public String getActiveContent() {
                    return activeContent;
                }

                public String getComplimentary() {
                    return complimentary;
                }

                public int getComplimentaryCount() {
                    return complimentaryCount;
                }

                public double getShoplistTotalPrice() {
                    return shoplistTotalPrice;
                }

                public void setShoplistTotalPrice(double shoplistTotalPrice) {
                    this.shoplistTotalPrice = shoplistTotalPrice;
                }

                public List<ListBean> getList() {
                    return list;
                }

                /**
                 * One item line; productId, activityId, productType, priceModel and count are the
                 * fields that a checkout entry in CheckOrderBean also carries.
                 */
                public static class ListBean {
                    private int productId;
                    private String productName;
                    private String productType;
                    private String priceModel;
                    private int activityId;
                    private String imageUrl;
                    private String color;
                    private String standard;
                    private String inventoryState;
                    private int available;
                    /**
                     * Money is held as double, so sums can drift: 0.1 + 0.2 gives
                     * 0.30000000000000004; format with two decimals, as ######0.00 does, before
                     * showing it.
                     */
                    private double unitPrice;
                    private double price;
                    /**
                     * setCount changes only this local value; no price field is recomputed, so
                     * price and the block total keep their parsed values until set.
                     */
                    private int count;
                    /**
                     * Item-level check flag, separate from the group flag; both start false when
                     * missing.
                     */
                    private boolean check;

                    public int getProductId() {
                        return productId;
                    }

                    public String getProductName() {
                        return productName;
                    }

                    public String getProductType() {
                        return productType;
                    }

                    public String getPriceModel() {
                        return priceModel;
                    }

                    public int getActivityId() {
                        return activityId;
                    }

                    public String getImageUrl() {
                        return imageUrl;
                    }

                    public String getColor() {
                        return color;
                    }

                    public String getStandard() {
                        return standard;
                    }

                    public String getInventoryState() {
                        return inventoryState;
                    }

                    public int getAvailable() {
                        return available;
                    }

                    public double getUnitPrice() {
                        return unitPrice;
                    }

                    public double getPrice() {
                        return price;
                    }

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }

                    public boolean isCheck() {
                        return check;
                    }

                    public void setCheck(boolean check) {
                        this.check = check;
                    }
                }
            }
        }
    }
}
