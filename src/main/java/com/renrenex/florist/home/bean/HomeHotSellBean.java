/*
 * Holds a product section under data: a list of ItemBean products, one SecondBean promotion with
 * its own target parameters, and two date strings, all read-only.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 首页活动商品(本周热销、今日折扣、最低折扣、猜你喜欢), 搜索页热搜和购物车猜你喜欢也用它
 */
public class HomeHotSellBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemBean> item;
        private SecondBean second;
        /**
         * newDate and dateEnd are plain strings; nothing here parses them or checks their order.
         */
        private String newDate;
        private String dateEnd;

        public List<ItemBean> getItem() {
            return item;
        }

        public SecondBean getSecond() {
            return second;
        }

        public String getNewDate() {
            return newDate;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        /**
         * Like a banner entry, but the picture is in image rather than imageUrl, and the name sits
         * inside ParamBean instead of on the entry.
         */
        public static class SecondBean {
            private String image;
            private String method;
            private boolean needLogin;
            /**
             * Null if never set, so check it before reading its values.
             */
            private ParamBean param;

            public String getImage() {
                return image;
            }

            public String getMethod() {
                return method;
            }

            public boolean isNeedLogin() {
                return needLogin;
            }

            public ParamBean getParam() {
                return param;
            }

            /**
             * Carries the banner ParamBean fields plus name, as a separate class, so a change to
             * one is not made in the other.
             */
            public static class ParamBean {
                private String name;
                /**
                 * Int ids read 0 when unset; haveShare does not ensure shareUrl or shareContent
                 * are set.
                 */
                private int id;
                private String type;
                private int categoryId;
                private int merchantSpuId;
                private int businessId;
                private String html;
                private boolean haveShare;
                private String shareUrl;
                private String shareContent;

                public String getName() {
                    return name;
                }

                public int getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public int getCategoryId() {
                    return categoryId;
                }

                public int getMerchantSpuId() {
                    return merchantSpuId;
                }

                public int getBusinessId() {
                    return businessId;
                }

                public String getHtml() {
                    return html;
                }

                public boolean isHaveShare() {
                    return haveShare;
                }

                public String getShareUrl() {
                    return shareUrl;
                }

                public String getShareContent() {
                    return shareContent;
                }
            }
        }

        /**
         * One product of the section; productId is an int and price a String, unlike the double
         * prices of the order beans, so any arithmetic on price needs parsing first.
         */
        public static class ItemBean {
            private int productId;
            private String name;
            private String url;
            private String businessName;
            private String price;
            /**
             * presell is a primitive boolean, so a product without it reads as false.
             */
            private boolean presell;

            public int getProductId() {
                return productId;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getBusinessName() {
                return businessName;
            }

            public String getPrice() {
                return price;
            }

            public boolean isPresell() {
                return presell;
            }
        }
    }
}
