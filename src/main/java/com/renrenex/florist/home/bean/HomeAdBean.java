/*
 * Wraps ad entries under data, typed AdBean; each Banners2Bean inherits every field of
 * HomeBannerBean.DataBean.BannersBean, so editing that class changes ad entries too.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 首页广告位
 */
public class HomeAdBean {
    private AdBean data;

    public AdBean getData() {
        return data;
    }

    public static class AdBean {
        private List<Banners2Bean> banners2;

        public List<Banners2Bean> getBanners2() {
            return banners2;
        }

        /** 与首页banner同样的字段 */
        public static class Banners2Bean extends HomeBannerBean.DataBean.BannersBean {
        }
    }
}
