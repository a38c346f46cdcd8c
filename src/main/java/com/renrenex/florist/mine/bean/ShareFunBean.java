/*
 * Carries share content under data: a title, a text, an image URL and a link, all strings.
 */
package com.renrenex.florist.mine.bean;

/**
 * 分享有礼的分享内容
 */
public class ShareFunBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each getter returns its field unchanged, so a missing value reaches the caller as null.
     */
    public static class DataBean {
        private String title;
        private String shareContent;
        private String shareImgUrl;
        private String shareUrl;

        public String getTitle() {
            return title;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
