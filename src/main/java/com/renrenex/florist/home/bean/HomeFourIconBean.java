/*
 * Holds the home icon grid under data: each RankiconsBean gives a method, name, login flag, image
 * URL and a ParamBean with a category id and a business id, all read-only.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 首页四宫格icons
 */
public class HomeFourIconBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RankiconsBean> rankicons;

        public List<RankiconsBean> getRankicons() {
            return rankicons;
        }

        /**
         * Same five fields as HomeBannerBean.DataBean.BannersBean but not a subclass of it, so the
         * two must be changed separately.
         */
        public static class RankiconsBean {
            private String method;
            private String name;
            private boolean needLogin;
            private ParamBean param;
            private String imageUrl;

            public String getMethod() {
                return method;
            }

            public String getName() {
                return name;
            }

            public boolean isNeedLogin() {
                return needLogin;
            }

            public ParamBean getParam() {
                return param;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            /**
             * Only two int ids, each 0 when unset; the id, type, html and share values of the
             * banner ParamBean are absent here.
             */
            public static class ParamBean {
                private int categoryId;
                private int businessId;

                public int getCategoryId() {
                    return categoryId;
                }

                public int getBusinessId() {
                    return businessId;
                }
            }
        }
    }
}
