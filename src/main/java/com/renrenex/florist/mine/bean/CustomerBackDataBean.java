/*
 * Holds the prefill data for an after-sales request form: a product name, two counts, a remark, a
 * reason and a list of image entries, each pairing an int picId with an image string.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 售后申请的回显数据，图片列表也用于评价和商品图片的删除
 */
public class CustomerBackDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productName;
        /**
         * realCount and count are separate ints that are read independently, and each stays 0 when
         * it is not filled.
         */
        private int realCount;
        private int count;
        private String remark;
        private String reason;
        /**
         * getImages returns this list itself, not a copy, so a change a caller makes to it is seen
         * through every other reference to this bean.
         */
        private List<ImagesBean> images;

        public String getProductName() {
            return productName;
        }

        public int getRealCount() {
            return realCount;
        }

        public int getCount() {
            return count;
        }

        public String getRemark() {
            return remark;
        }

        public String getReason() {
            return reason;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private int picId;
            private String image;

            public int getPicId() {
                return picId;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
