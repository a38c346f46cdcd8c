package com.renrenex.florist.shopmanager.shophome.bean;

/**
 * Answer to a logo upload: the uploaded picture's url.
 */
public class UploadLogoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
