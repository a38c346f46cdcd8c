/*
 * Holds one list under data whose entries reuse the banner entry type unchanged, adding no fields
 * or methods of their own.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 首页六宫格icons
 */
public class HomeSixIconBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the payload omits the list.
         */
        private List<CatalogueiconsBean> catalogueicons;

        public List<CatalogueiconsBean> getCatalogueicons() {
            return catalogueicons;
        }

        /** 与首页banner同样的字段 */
        public static class CatalogueiconsBean extends HomeBannerBean.DataBean.BannersBean {
        }
    }
}
