/*
 * Read-only holder for tracking data under data: summary fields plus a list of status entries with
 * times. totalCount is a separate number from the list, and nothing here checks that it matches
 * getList().size().
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 物流信息
 */
public class LogisticsInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imagePath;
        private int totalCount;
        private String deliveryState;
        private String expressName;
        private String tel;
        private List<ListBean> list;

        public String getImagePath() {
            return imagePath;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getDeliveryState() {
            return deliveryState;
        }

        public String getExpressName() {
            return expressName;
        }

        public String getTel() {
            return tel;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String status;
            /**
             * Kept as the received string; no parsing or ordering is done here.
             */
            private String time;
            /**
             * havePhone and phonePos are independent fields. phonePos reads 0 when absent, the
             * same as a real value of 0.
             */
            private boolean havePhone;
            private int phonePos;

            public String getStatus() {
                return status;
            }

            public String getTime() {
                return time;
            }

            public boolean isHavePhone() {
                return havePhone;
            }

            public int getPhonePos() {
                return phonePos;
            }
        }
    }
}
