/*
 * Holds three coupon lists under data: usable, not usable, and a usage record list. Usable entries
 * carry an id and three mutable flags. The other two lists share one field set through
 * inheritance, with show as their only mutable flag. The setters change only the object they are
 * called on, and nothing here sends the changes anywhere.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 选择优惠券: 可用、不可用、使用记录
 */
public class SelectCouponBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each list is null rather than empty when absent. UsableListBean shares no supertype with
         * the other two types, so an entry cannot move between the usable list and the others
         * without copying.
         */
        private List<UsableListBean> usableList;
        private List<UsableNotListBean> usableNotList;
        private List<UseListBean> useList;

        public List<UsableListBean> getUsableList() {
            return usableList;
        }

        public List<UsableNotListBean> getUsableNotList() {
            return usableNotList;
        }

        public List<UseListBean> getUseList() {
            return useList;
        }

        public static class UsableListBean {
            /**
             * This is the only identifier on a coupon here. The other two types have none, so
             * their entries can only be told apart by their other fields.
             */
            private int userCouponId;
            private String title;
            private String type;
            private String label;
            private String timeStr;
            private String remark;
            /**
             * A double that reads 0.0 when absent.
             */
            private double discount;
            private boolean occupy;
            /**
             * occupy, alreadySelect and show are independent. Nothing here keeps them consistent,
             * so alreadySelect true with occupy false is allowed, and nothing limits how many
             * entries are selected at once.
             */
            private boolean alreadySelect;
            private boolean show;

            public int getUserCouponId() {
                return userCouponId;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getLabel() {
                return label;
            }

            public String getTimeStr() {
                return timeStr;
            }

            public String getRemark() {
                return remark;
            }

            public double getDiscount() {
                return discount;
            }

            public boolean isOccupy() {
                return occupy;
            }

            public void setOccupy(boolean occupy) {
                this.occupy = occupy;
            }

            public boolean isAlreadySelect() {
                return alreadySelect;
            }

            public void setAlreadySelect(boolean alreadySelect) {
                this.alreadySelect = alreadySelect;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }

        public static class UsableNotListBean {
            private String title;
            private String type;
            private String label;
            private String timeStr;
            private String remark;
            private double discount;
            private boolean show;

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getLabel() {
                return label;
            }

            public String getTimeStr() {
                return timeStr;
            }

            public String getRemark() {
                return remark;
            }

            public double getDiscount() {
                return discount;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }

        /** 使用记录与不可用券同样的字段 */
        public static class UseListBean extends UsableNotListBean {
        }
    }
}
