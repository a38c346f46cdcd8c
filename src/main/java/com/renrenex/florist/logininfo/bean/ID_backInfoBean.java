/*
 * Read-only holder for the previously submitted real-name details. Under data it carries the auth
 * id, card number, name, validity text, a list of ID photos and a license image string. Nothing in
 * these classes writes the fields, so any value the response omits stays null or 0.
 */
package com.renrenex.florist.logininfo.bean;

import java.util.List;

/**
 * 实名认证已提交的信息
 */
public class ID_backInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int authId;
        private String cardno;
        private String username;
        private String validityTime;
        private List<IdentityImagesBean> identityImages;
        private String licenseImage;

        public int getAuthId() {
            return authId;
        }

        public String getCardno() {
            return cardno;
        }

        public String getUsername() {
            return username;
        }

        public String getValidityTime() {
            return validityTime;
        }

        public List<IdentityImagesBean> getIdentityImages() {
            return identityImages;
        }

        public String getLicenseImage() {
            return licenseImage;
        }

        /** 身份证照片：地址与序号 */
        public static class IdentityImagesBean {
            /**
             * The photo list comes back as stored; nothing here sorts it by number.
             */
            private String url;
            private int number;

            public String getUrl() {
                return url;
            }

            public int getNumber() {
                return number;
            }
        }
    }
}
