/*
 * Holds the category page response: under data three separate lists, listMerchert for merchants,
 * spuList for goods and cpacList for categories. Each list element is its own nested class with
 * getters only. This code keeps no link between the three lists, and any absent list is null.
 */
package com.renrenex.florist.shoplist.bean;

import java.util.List;

/**
 * 商品分类页的列表：商家、商品和分类。
 */
public class SpuLIstBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each of the three lists may be null independently, so each needs its own check.
         */
        private List<ListMerchertBean> listMerchert;
        private List<SpuListBean> spuList;
        private List<CpacList> cpacList;

        public List<ListMerchertBean> getListMerchert() {
            return listMerchert;
        }

        public List<SpuListBean> getSpuList() {
            return spuList;
        }

        public List<CpacList> getCpacList() {
            return cpacList;
        }

        public static class ListMerchertBean {
            private int mId;
            private String url;
            private String label;
            private String title;
            private String mainCategory;

            /**
             * Spelled getmId, unlike getMId in ShopListBean, so code handling both shop types
             * calls different names for the same kind of value.
             */
            public int getmId() {
                return mId;
            }

            public String getUrl() {
                return url;
            }

            public String getLabel() {
                return label;
            }

            public String getTitle() {
                return title;
            }

            public String getMainCategory() {
                return mainCategory;
            }
        }

        public static class SpuListBean {
            private String name;
            /**
             * encode is kept as a string, with no parsing done here.
             */
            private String encode;
            private String imageUrl;
            private boolean sold;

            public String getName() {
                return name;
            }

            public String getEncode() {
                return encode;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            /**
             * The boolean sold is read through getSold rather than an is-prefixed getter.
             */
            public boolean getSold() {
                return sold;
            }
        }

        /**
         * One category: the numeric categoryId with its display name categoryName.
         */
        public static class CpacList {
            private int categoryId;
            private String categoryName;

            public int getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }
        }
    }
}
