/*
 * Holds the spec list of one product: a detail flag, title and page URL for the detail section,
 * the specs themselves, and screening groups whose entries carry only a name. Its ProductListBean
 * is a separate nested class, not the newversion one, so it cannot go to adapters typed on that
 * class.
 */
package com.renrenex.florist.shoplist.bean;

import java.util.List;

/**
 * 一个商品的规格列表和筛选项。
 */
public class ProductListSkuBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean ifDetails;
        private String titleDetails;
        private String htmlUrl;
        /**
         * May be null; callers check before iterating.
         */
        private List<ProductListBean> productList;
        private List<ScreeningListBean> screeningList;

        public boolean isIfDetails() {
            return ifDetails;
        }

        public String getTitleDetails() {
            return titleDetails;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public List<ScreeningListBean> getScreeningList() {
            return screeningList;
        }

        public static class ProductListBean {
            private int productId;
            private String image;
            private String name;
            /**
             * The getter keeps the field's is prefix, hence isIsPresell; presellDate is plain
             * text.
             */
            private boolean isPresell;
            private String presellDate;
            private int inventory;
            /**
             * Kept as a String, unlike the int codes used in other beans.
             */
            private String level;
            private String businessName;
            /**
             * All four price fields are Strings, shown as given and not parsed here.
             */
            private String redPrice;
            private String blackPrice;
            private String presell;
            private String presellPrice;
            private String unit;
            /**
             * numberTitle and evaluateTitle are text ready to show.
             */
            private String numberTitle;
            private String evaluateTitle;

            public int getProductId() {
                return productId;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public boolean isIsPresell() {
                return isPresell;
            }

            public String getPresellDate() {
                return presellDate;
            }

            public int getInventory() {
                return inventory;
            }

            public String getLevel() {
                return level;
            }

            public String getBusinessName() {
                return businessName;
            }

            public String getRedPrice() {
                return redPrice;
            }

            public String getBlackPrice() {
                return blackPrice;
            }

            public String getPresell() {
                return presell;
            }

            public String getPresellPrice() {
                return presellPrice;
            }

            public String getUnit() {
                return unit;
            }

            public String getNumberTitle() {
                return numberTitle;
            }

            public String getEvaluateTitle() {
                return evaluateTitle;
            }
        }

        /**
         * Entries carry a name and no id, unlike FlowerCategoryBean.Screen, so a chosen entry can
         * be matched only by its name.
         */
        public static class ScreeningListBean {
            private String name;
            /**
             * May be null for a group.
             */
            private List<Screening> list;

            public String getName() {
                return name;
            }

            public List<Screening> getList() {
                return list;
            }

            public static class Screening {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
