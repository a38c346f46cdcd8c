/*
 * Gson target for the extra data of a push message: an int type, a category id, a merchant product
 * id and, in shareParam, a web page with its share text, image and address.
 */
package com.renrenex.florist.bean;

/**
 * 推送消息附带的跳转参数（极光推送的EXTRA）
 */
public class PushWebBean {
    private int type;
    private String categoryId;
    private String spuMerchantId;
    private ShareParamBean shareParam;

    public int getType() {
        return type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSpuMerchantId() {
        return spuMerchantId;
    }

    public ShareParamBean getShareParam() {
        return shareParam;
    }

    /** H5页面及其分享内容 */
    public static class ShareParamBean {
        private String html;
        private String title;
        private boolean haveShare;
        private String shareUrl;
        private String shareContent;
        private String shareImgUrl;

        public String getHtml() {
            return html;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Named getHaveShare rather than isHaveShare; Gson reads fields, not getters, so only the
         * field name haveShare must match the key.
         */
        public boolean getHaveShare() {
            return haveShare;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }
    }
}
