/*
 * Wraps a data object whose pictures list holds each picture's url and label. Each picture also
 * has an enable flag, the only field with a setter, which records the user's pick.
 */
package com.renrenex.florist.shopmanager.goodsmanage.bean;

import java.util.List;

/**
 * Pictures of the gallery search; enable marks a picture picked by the user.
 */
public class GalleryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when nothing fills it, so a caller that iterates it without a check would throw.
         */
        private List<PicturesBean> pictures;

        public List<PicturesBean> getPictures() {
            return pictures;
        }

        public static class PicturesBean {
            private String url;
            private String label;
            /**
             * Primitive boolean: false until setEnable is called or the field is filled with true.
             */
            private boolean enable;

            public String getUrl() {
                return url;
            }

            public String getLabel() {
                return label;
            }

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }
        }
    }
}
