/*
 * Carries the result of an image upload as a single url string under data, which is null when it
 * is not filled.
 */
package com.renrenex.florist.mine.bean;

/**
 * 上传头像的结果
 */
public class PsersonInfoUploadLogoBean {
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
