/*
 * Gson target for the market activity list; each DataBean is one row in ActivityAdapter.
 */
package com.renrenex.florist.bean;

import java.util.List;

/**
 * 市场活动列表
 */
public class ActivityListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** 一个活动：标题、图片、活动页地址、时间 */
    public static class DataBean {
        private String title;
        private String imageUrl;
        /**
         * May be a full address or a site-relative one; ActivityAdapter checks for an http prefix
         * to tell them apart.
         */
        private String html;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getHtml() {
            return html;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
