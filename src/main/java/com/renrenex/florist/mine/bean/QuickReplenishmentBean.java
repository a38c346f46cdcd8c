/*
 * Models the quick-replenishment list: data holds a total count, a priceTime flag, a sellingTime
 * string and recommends, one entry per product. Each entry mixes fields from the response with one
 * local field, select, which has the only setter in the file. Prices come in two forms: price as a
 * double, and redPrice, blackPrice and presellPrice as strings.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 常购清单（快速补货）
 */
public class QuickReplenishmentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int reported alongside recommends, and nothing here ties it to the list size, so the
         * two can differ.
         */
        private int totalCount;
        private boolean priceTime;
        private String sellingTime;
        private List<RecommendsBean> recommends;

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isPriceTime() {
            return priceTime;
        }

        public String getSellingTime() {
            return sellingTime;
        }

        public List<RecommendsBean> getRecommends() {
            return recommends;
        }

        public static class RecommendsBean {
            private int productId;
            private String productType;
            private String mode;
            private int activityId;
            private String name;
            private String image;
            private String level;
            private String unit;
            private String businessName;
            private int inventory;
            /**
             * The only numeric price. redPrice, blackPrice and presellPrice below are strings and
             * need parsing before any arithmetic with this value.
             */
            private double price;
            /**
             * num and inventory are independent ints, and this class does not limit either one by
             * the other.
             */
            private int num;
            private String redPrice;
            private String blackPrice;
            /**
             * Its boolean getter is named isIsPresell after the field isPresell, and callers use
             * that name.
             */
            private boolean isPresell;
            private String presell;
            private String presellPrice;
            private String presellDate;
            private String deliveryDate;
            private String numberTitle;
            private String evaluateTitle;
            /**
             * Local selection state that is false by default. setSelect lets callers toggle an
             * entry in place, and a freshly filled bean starts unselected again.
             */
            private boolean select;

            public int getProductId() {
                return productId;
            }

            public String getProductType() {
                return productType;
            }

            public String getMode() {
                return mode;
            }

            public int getActivityId() {
                return activityId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getLevel() {
                return level;
            }

            public String getUnit() {
                return unit;
            }

            public String getBusinessName() {
                return businessName;
            }

            public int getInventory() {
                return inventory;
            }

            public double getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }

            public String getRedPrice() {
                return redPrice;
            }

            public String getBlackPrice() {
                return blackPrice;
            }

            public boolean isIsPresell() {
                return isPresell;
            }

            public String getPresell() {
                return presell;
            }

            public String getPresellPrice() {
                return presellPrice;
            }

            public String getPresellDate() {
                return presellDate;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public String getNumberTitle() {
                return numberTitle;
            }

            public String getEvaluateTitle() {
                return evaluateTitle;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
