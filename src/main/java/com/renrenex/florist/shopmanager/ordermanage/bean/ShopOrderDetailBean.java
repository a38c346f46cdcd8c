/*
 * Parsed by Gson from the order detail reply in ShopOrderDetailActivity, whose setData reads these
 * fields to fill the screen. data carries the order's id, type, state, receiver, count, amounts,
 * creation time and items. For a group buying it also carries the buyer list. Only getters exist,
 * so the values are read as received.
 */
package com.renrenex.florist.shopmanager.ordermanage.bean;

import java.util.List;

/**
 * Detail of one of the shop's orders: receiver, amounts, goods and, for a group buying, its members.
 */
public class ShopOrderDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Compared by ShopOrderDetailActivity with subscribe and groupBuying to pick the tag and
         * to decide whether the group section shows.
         */
        private String type;
        private String state;
        private String receiverName;
        private String receiverPhone;
        private String receiverAddress;
        /**
         * Primitive ints, so absent values read 0; the activity prints id and orderCount as they
         * are.
         */
        private int orderCount;
        /**
         * Boxed Doubles: null when absent, which the activity shows as empty text.
         */
        private Double totalPrice;
        private Double freight;
        private String createDateTime;
        private List<ItemsBean> items;
        /**
         * The activity reads this only when type is groupBuying, and null-checks it together with
         * its buyer list.
         */
        private GroupBuyingItemShopOrderInfoBean groupBuyingItemShopOrderInfo;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getState() {
            return state;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public Double getTotalPrice() {
            return totalPrice;
        }

        public Double getFreight() {
            return freight;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public GroupBuyingItemShopOrderInfoBean getGroupBuyingItemShopOrderInfo() {
            return groupBuyingItemShopOrderInfo;
        }

        public static class ItemsBean {
            private String imageUrl;
            private String productName;
            /**
             * Boxed, so a missing unit price is null rather than 0.0.
             */
            private Double unitPrice;
            private int count;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getProductName() {
                return productName;
            }

            public Double getUnitPrice() {
                return unitPrice;
            }

            public int getCount() {
                return count;
            }
        }

        public static class GroupBuyingItemShopOrderInfoBean {
            private List<BuyerListBean> buyerList;

            public List<BuyerListBean> getBuyerList() {
                return buyerList;
            }

            public static class BuyerListBean {
                /**
                 * The name and head image url of one buyer; the activity's group grid receives the
                 * whole list of these.
                 */
                private String buyerName;
                private String headImage;

                public String getBuyerName() {
                    return buyerName;
                }

                public String getHeadImage() {
                    return headImage;
                }
            }
        }
    }
}
