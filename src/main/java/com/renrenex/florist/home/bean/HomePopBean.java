/*
 * Read-only holder for a single pop-up payload under data: two flags, a jump target given by a
 * type string, a url and numeric ids, an image, share texts and a coupon list. No field is
 * assigned here, so absent values read as null, 0 or false.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 首页弹窗(活动图、自动升级优惠券)
 */
public class HomePopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both flags default to false, and nothing here links them, so a caller may see either one
         * true without the other.
         */
        private boolean success;
        private boolean show;
        private String jumpType;
        private String title;
        private String url;
        private int urlId;
        private int merchantSpuId;
        private String image;
        /**
         * Nothing here requires the share strings below to be present when this flag is true.
         */
        private boolean haveShare;
        private String shareContent;
        private String shareUrl;
        private String shareImgUrl;
        private List<CouponListBean> couponList;

        public boolean isSuccess() {
            return success;
        }

        public boolean isShow() {
            return show;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getUrlId() {
            return urlId;
        }

        public int getMerchantSpuId() {
            return merchantSpuId;
        }

        public String getImage() {
            return image;
        }

        public boolean isHaveShare() {
            return haveShare;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }
    }
}
